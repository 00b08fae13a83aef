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
     * @param productID tb consumption point id
     * @return The tax definitions are stored in a hystogramm. The key is given
     * by the combination customerID +"+"+ turnoverAccountSchemeID +"+"+
     * accountShceme and the associated value is provided by the taxPercent.
     * @throws ServerArchipelException
     */
    public java.util.ArrayList getAllCustomerProductTaxTurnoverDefs(long customerID, long productID) throws ServerArchipelException;

    /**
     *
     * @param customerID customerID
     * @param productID consumpiton point ID with TB : de facto the
     * queried object is not really a Consumption Point anymore. In the BeSpoke
     * version, ModularTariffID is tb consumption point but it is not currently
     * set at customer level!!!
     * @throws ServerArchipelException
     */
    public void deleteCustomerProductTax(long customerID, long productID) throws ServerArchipelException;
}
