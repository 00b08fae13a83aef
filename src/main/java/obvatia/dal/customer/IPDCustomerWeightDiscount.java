/*
 * Persistence delegate for CustomerWeightDiscount that adds one bulk store operation.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerWeightDiscount;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDCustomerWeightDiscount extends IPersistenceDelegate<CustomerWeightDiscount> {
    /**
     * Takes a raw List, so elements are not type-checked at compile time.
     */
    public void storeAllCustomerWeightDiscounts(List collection) throws ServerArchipelException;
}
