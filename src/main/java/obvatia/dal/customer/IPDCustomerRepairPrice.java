/*
 * Persistence delegate for CustomerRepairPrice, using only the inherited generic operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerRepairPrice;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerRepairPrice extends IPersistenceDelegate<CustomerRepairPrice>{

}
