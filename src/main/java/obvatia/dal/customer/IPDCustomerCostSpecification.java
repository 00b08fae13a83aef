/*
 * Declares persistence for CustomerCostSpecification using only the inherited IPersistenceDelegate
 * operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerCostSpecification;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerCostSpecification extends
		IPersistenceDelegate<CustomerCostSpecification> {

}
