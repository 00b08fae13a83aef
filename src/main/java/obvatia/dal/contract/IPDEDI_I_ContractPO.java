package obvatia.dal.contract;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.contract.EDI_I_ContractPO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.contract.DTOEDI_I_ContractPOHeader;
import obvatia.dto.contract.DTOEDI_I_ContractPOLine;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * The Interface IPDEDI_I_ContractPO.
 */
public interface IPDEDI_I_ContractPO extends
		IPersistenceDelegate<EDI_I_ContractPO> {

	/**
	 * Delete edi_i_contract po.
	 * 
	 * @param uspsOrderNumber
	 *            the USPS order number
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void deleteEDI_I_ContractPO(String uspsOrderNumber)
			throws ServerArchipelException;

	/**
	 * Gets the contract pos awaiting import.
	 * 
	 * @return the contract pos awaiting import
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<DTOEDI_I_ContractPOHeader> getContractPOsAwaitingImport()
			throws ServerArchipelException;

	/**
	 * Gets the contract po lines awaiting import.
	 * 
	 * @param uspsOrderNumber
	 *            the uspsOrderNumber
	 * @return the contract po lines awaiting import
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<DTOEDI_I_ContractPOLine> getContractPOLinessAwaitingImport(
			String uspsOrderNumber) throws ServerArchipelException;

	/**
	 * Call import contract po procedure.
	 * 
	 * @param plantprocess
	 *            the plantprocess
	 * @param sysUserID
	 *            the sys user id
	 * @return the int
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public int callImportContractPOProcedure(PlantProcess plantprocess,
			long sysUserID) throws ServerArchipelException;

	/**
	 * Calls the contract po import for the selected header rows.
	 * 
	 * @param selectedRows
	 *            the selected headers
	 * @param absLogProcessJobID
	 *            the abs log process job id
	 * @param sysUserID
	 *            the sys user id
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void callImportContractPOForSelectedRows(
			List<DTOEDI_I_ContractPOHeader> selectedRows, long absLogProcessJobID, long sysUserID)
			throws ServerArchipelException;
}
