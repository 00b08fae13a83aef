/*
 * Declares persistence for CustomerCreditCard using only the inherited IPersistenceDelegate
 * operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerCreditCard;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerCreditCard extends
		IPersistenceDelegate<CustomerCreditCard> {

}
