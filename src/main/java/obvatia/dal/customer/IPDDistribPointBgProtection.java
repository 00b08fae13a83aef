/*
 * Declares data access for DistribPointBgProtection records. It reads entries per customer and int
 * protection type, creates or stores them for a whole customer from CustomerBudgetProtection
 * settings, and answers a yes/no check for a single distribution point.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetProtection;
import obvatia.bl.customer.DistribPointBgProtection;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDDistribPointBgProtection extends IPersistenceDelegate<DistribPointBgProtection> {

	public List<DistribPointBgProtection> getDistribPointBudgetProtected(long customerID, int protectionType)
			throws ServerArchipelException;

	/**
	 * Receives both the new and the previous CustomerBudgetProtection, whereas the create method
	 * receives only the new one.
	 */
	public void storeAllDPBudgetProtectionForCustomer(CustomerBudgetProtection customerBGProtection,
			CustomerBudgetProtection oldCustomerBGP) throws ServerArchipelException;

	public void createAllDPBudgetProtectionForCustomer(CustomerBudgetProtection customerBGProtection)
			throws ServerArchipelException;

	public boolean isDistribPointProtectedForGarmentLoss(long distriPointID) throws ServerArchipelException;
}
