/*
 * Persistence delegate for CustomerWashDiscount. It adds a bulk store and a copy from one ID to
 * another.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerWashDiscount;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDCustomerWashDiscount extends IPersistenceDelegate<CustomerWashDiscount> {
    /**
     * Raw List parameter, so element types are not checked at compile time.
     */
    public void storeAllCustomerWashDiscounts(List collection) throws ServerArchipelException;

    public List<CustomerWashDiscount> copyCustomerWashDiscount(long copyFrom, long copyTo) throws ServerArchipelException;
}
