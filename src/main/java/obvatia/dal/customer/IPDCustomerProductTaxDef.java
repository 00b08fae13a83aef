package obvatia.dal.customer;

import obvatia.bl.customer.CustomerProductTaxDef;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for per-customer product tax definitions.
 */
public interface IPDCustomerProductTaxDef extends IPersistenceDelegate<CustomerProductTaxDef> {
    /**
     * Get an ArrayList containing all the tax definitions grouped by the
     * Turnover Account Scheme.
     *
     * @param customerID customer id
     * @param productID product id
     * @return The tax definitions are stored in a hystogramm. The key is given
     * by the combination customerID +"+"+ turnoverAccountSchemeID +"+"+
     * accountShceme and the associated value is provided by the taxPercent.
     * @throws ServerArchipelException
     */
    public java.util.ArrayList getAllCustomerProductTaxTurnoverDefs(long customerID, long productID) throws ServerArchipelException;

    /**
     *
     * @param customerID customerID
     * @param productID product id
     * @throws ServerArchipelException
     */
    public void deleteCustomerProductTax(long customerID, long productID) throws ServerArchipelException;
}
