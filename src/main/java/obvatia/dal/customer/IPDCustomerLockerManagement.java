/*
 * Persistence delegate contract for CustomerLockerManagement, with one extra lookup keyed by
 * customer ID.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerLockerManagement;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerLockerManagement extends IPersistenceDelegate<CustomerLockerManagement> {
    /**
     * The only lookup is by customer ID, and errors come back as ServerArchipelException.
     */
    public CustomerLockerManagement loadIfExists(long customerID) throws ServerArchipelException;
}
