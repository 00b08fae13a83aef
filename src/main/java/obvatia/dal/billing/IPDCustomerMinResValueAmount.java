/*
 * Declares the persistence delegate for CustomerMinResValueAmount and adds nothing to
 * IPersistenceDelegate.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CustomerMinResValueAmount;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerMinResValueAmount extends IPersistenceDelegate<CustomerMinResValueAmount>
{

}
