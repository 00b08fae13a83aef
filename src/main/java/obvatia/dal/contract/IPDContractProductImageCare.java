/*
 * Declares ContractProductImageCare persistence plus a read of one contract product's compliancy
 * rule as an int.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductImageCare;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractProductImageCare extends IPersistenceDelegate<ContractProductImageCare> {
	int getImageCareCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException;

}
