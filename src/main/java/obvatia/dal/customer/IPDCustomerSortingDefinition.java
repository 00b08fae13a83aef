/*
 * Persistence delegate for CustomerSortingDefinition, with one combined create-or-store entry
 * point.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerSortingDefinition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerSortingDefinition extends IPersistenceDelegate<CustomerSortingDefinition> {
    /**
     * Takes the whole definition object rather than IDs, and reports failures as
     * ServerArchipelException.
     */
    public void createOrStoreCustomerSortingDefinition(CustomerSortingDefinition sortingDefinition) throws ServerArchipelException;
}
