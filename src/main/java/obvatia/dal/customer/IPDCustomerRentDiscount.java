/*
 * Persistence delegate for CustomerRentDiscount. It adds a bulk store and a copy between two
 * product-list-per-customer IDs.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerRentDiscount;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDCustomerRentDiscount extends IPersistenceDelegate<CustomerRentDiscount>
{
    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    public void storeAllCustomerRentDiscounts(List collection) throws ServerArchipelException;

    /**
     * Copies from product list per customer plpcOldID to plpcNewID.
     */
    public List<CustomerRentDiscount> copyCustomerRentDiscount(long plpcOldID, long plpcNewID) throws ServerArchipelException;
}
