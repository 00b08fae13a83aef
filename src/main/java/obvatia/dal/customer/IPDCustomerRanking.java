/*
 * Persistence delegate for CustomerRanking that declares no operations beyond
 * IPersistenceDelegate.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerRanking;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerRanking extends IPersistenceDelegate<CustomerRanking>{
}
