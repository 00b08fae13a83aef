package obvatia.dal.contract;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.contract.EDI_I_FedStrip;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * The Interface IPDEDI_I_FedStrip.
 */
public interface IPDEDI_I_FedStrip extends IPersistenceDelegate<EDI_I_FedStrip> {

	/**
	 * Call import fed strip procedure.
	 * 
	 * @param plantprocess
	 *            the plantprocess
	 * @param sysUserID
	 *            the sys user id
	 * @return the int
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public int callImportFedStripPOProcedure(PlantProcess plantprocess,
			long sysUserID) throws ServerArchipelException;

}
