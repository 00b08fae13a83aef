/*
 * Declares persistence for CustomerInternetOptions, adding an existence check by customer id and
 * an int lookup.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerInternetOptions;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerInternetOptions extends IPersistenceDelegate<CustomerInternetOptions> {
    
	public boolean existsInternetOptionsForCustomer(long customerID)throws ServerArchipelException;
	
	/**
	 * Keyed by a bill customer id rather than a customer id.
	 */
	public int getLockerFeedScan(long billCustId) throws ServerArchipelException;
	
}
