/*
 * Persistence delegate for CustomerSalesPrice, using only the inherited generic operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerSalesPrice;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerSalesPrice extends IPersistenceDelegate<CustomerSalesPrice>{

}
