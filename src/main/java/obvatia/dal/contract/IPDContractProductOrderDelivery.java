/*
 * Declares ContractProductOrderDelivery persistence plus three reads by contract product id: an
 * automatic-sales flag, a logistic compliancy rule and a return-to-stock setting.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductOrderDelivery;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractProductOrderDelivery extends IPersistenceDelegate<ContractProductOrderDelivery> {

	public boolean isContractProductAutomaticSales(long contractProductID) throws ServerArchipelException;

	int getLogisticCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException;
	/**
	 * Returns an int rather than a boolean, unlike isContractProductAutomaticSales above.
	 */
	public int 	getAllowReturnToStockForContractProduct(long contractProductID) throws ServerArchipelException;   
}
