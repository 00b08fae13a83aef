/*
 * Declares persistence for CustomerEnvInfo using only the inherited IPersistenceDelegate
 * operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerEnvInfo;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerEnvInfo extends
		IPersistenceDelegate<CustomerEnvInfo> {

}
