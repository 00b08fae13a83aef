/*
 * Declares the persistence delegate for CustomerBillingLog and adds nothing to
 * IPersistenceDelegate.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CustomerBillingLog;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerBillingLog extends IPersistenceDelegate<CustomerBillingLog> 
{

}
