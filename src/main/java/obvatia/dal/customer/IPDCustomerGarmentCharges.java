/*
 * Declares persistence for CustomerGarmentCharges using only the inherited IPersistenceDelegate
 * operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerGarmentCharges;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerGarmentCharges extends
		IPersistenceDelegate<CustomerGarmentCharges> {

}
