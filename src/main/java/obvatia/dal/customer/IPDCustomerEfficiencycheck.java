/*
 * Declares persistence for CustomerEfficiencyCheck, adding a lookup by customer id and a combined
 * create-or-store call.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerEfficiencyCheck;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerEfficiencycheck extends IPersistenceDelegate<CustomerEfficiencyCheck> 
{
	public CustomerEfficiencyCheck getCustomerEfficiencyCheck(long customerId) throws ServerArchipelException;
	/**
	 * The name starts with a capital letter, unlike the other method, so that exact spelling must
	 * be used when calling or implementing it.
	 */
	public void CreateOrStoreCustomerEfficiencyCheck(CustomerEfficiencyCheck dummyCustomerEfficiencyCheck) throws ServerArchipelException;
}
