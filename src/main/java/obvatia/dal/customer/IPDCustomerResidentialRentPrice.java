package obvatia.dal.customer;

import obvatia.bl.customer.CustomerResidentialRentPrice;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for customer residential rent prices.
 */
public interface IPDCustomerResidentialRentPrice extends IPersistenceDelegate<CustomerResidentialRentPrice>{
    /**
     * Deletes every price with the customer, product, size and finishing method of the
     * residential rent residentialRentID.
     */
    public void deleteAllForResidentialRentPLPC(long residentialRentID) throws ServerArchipelException;
}
