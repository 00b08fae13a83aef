/*
 * Declares persistence for CustomerEDIInfo plus an existence check by customer id.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerEDIInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerEDIInfo extends
		IPersistenceDelegate<CustomerEDIInfo> {

	public boolean existsCustomerEDIInfo(long customerId) throws ServerArchipelException;
}
