package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductDelFreqCompl;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence contract for the delivery frequency compliancy of a contract product.
 */
public interface IPDContractProductDelFreqCompl  extends IPersistenceDelegate<ContractProductDelFreqCompl> {

	/**
	 * Looks the value up through the contract product linked to the standard delivery line.
	 */
	ContractProductDelFreqCompl getStandardDeliveryLineCompliancyFromLinkedContractProduct(long standardDeliveryLineID) throws ServerArchipelException;

}
