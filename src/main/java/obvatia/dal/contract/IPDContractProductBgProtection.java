/*
 * Declares ContractProductBgProtection persistence plus queries by contract product id: a
 * compliancy rule as an int, three boolean checks, and a clear of MBYO. The two bulk methods store
 * or remove all product budget protection for a ContractComponentBgProtection argument. That
 * argument's type differs from the delegate's type parameter.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentBgProtection;
import obvatia.bl.contract.ContractProductBgProtection;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractProductBgProtection extends IPersistenceDelegate<ContractProductBgProtection> {
	/**
	 * Returns the compliancy rule as an int code for one contract product.
	 */
	int getBgProtectionCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException;
	public boolean hasGarmentLossForContractProduct(long contractProductID) throws ServerArchipelException;
	public boolean hasMBYOForContractProduct(long contractProductID) throws ServerArchipelException;
	public void clearMBYOForContractProduct(long contractProductID) throws ServerArchipelException;
	public boolean hasGarmentMaintenanceForContractProduct(long contractProductID) throws ServerArchipelException;

	public void storeAllProductBudgetProtectionForContractProduct(ContractComponentBgProtection theContractProductBgProtection) throws ServerArchipelException;
	public void removeAllProductBudgetProtectionForContractProduct(ContractComponentBgProtection theContractProductBgProtection) throws ServerArchipelException;


}
