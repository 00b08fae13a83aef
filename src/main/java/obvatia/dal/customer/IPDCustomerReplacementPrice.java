/*
 * Persistence delegate for CustomerReplacementPrice, using only the inherited generic operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerReplacementPrice;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerReplacementPrice extends IPersistenceDelegate<CustomerReplacementPrice>{

}
