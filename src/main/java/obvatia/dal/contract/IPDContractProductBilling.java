/*
 * Declares ContractProductBilling persistence plus compliancy rule reads and updates by contract
 * product id. It adds a bulk rule update across a whole contract and two lookups that return
 * ContractProductBilling objects.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductBilling;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractProductBilling extends IPersistenceDelegate<ContractProductBilling> {

	boolean existsBillingForContractProduct(long contractProductID) throws ServerArchipelException;

	/**
	 * Applies one int compliancy rule across a contract, keyed by contract id rather than by
	 * contract product id.
	 */
	public void updateCompliancyRulePricingForAllContractProducts(long contractID,int compliancyRule)  throws ServerArchipelException;

	int getBillingCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException;

	void updateCompliancyRuleFromAddBilling(long contractProductID, int compliancyRule) throws ServerArchipelException;
	
	ContractProductBilling getMinimalInfo(long contractProductID) throws ServerArchipelException;

	/**
	 * Two rule reads exist side by side, billing and pricing, and both return int codes for one
	 * contract product id.
	 */
	int getPricingCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException;
	ContractProductBilling getInfoForRetrievingRentPriceList(long contractProductID)throws ServerArchipelException;
	/**
	 * billingMethod selects which kind of billing is checked on other products of the same contract.
	 */
	public boolean existsAnotherProductContractBilling(ContractProduct cp,int billingMethod) throws ServerArchipelException;



}
