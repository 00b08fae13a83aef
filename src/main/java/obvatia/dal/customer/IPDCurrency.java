package obvatia.dal.customer;

import obvatia.bl.customer.Currency;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for Currency business object. The interface that declares the methods that
 * each Persistence Delegate class for the Currency business object must implement.
 */
public interface IPDCurrency extends IPersistenceDelegate<Currency> {

    /**
     * @param code
     * @return Currency object filled with values from database.
     * @throws ServerArchipelException
     */
    public Currency getCurrencyByCode(String code)
            throws ServerArchipelException;
    
    /**
     * @return Returns the code for given currency.
     * @param currencyId
     * @throws ServerArchipelException
     */
    public String getCurrencyCode(long currencyId)
            throws ServerArchipelException;
    
    /**
     * @return Returns the currency.
     * @param businessUnitID
     * @throws ServerArchipelException
     */
    public Currency getPlantCurrencyByBU(long businessUnitID)
            throws ServerArchipelException;

    /**
     * @param plantid
     * @return The currency of the plant.
     * @throws ServerArchipelException
     */
    public Currency getPlantCurrency(long plantid)
            throws ServerArchipelException;

    /** 
     * @return Returns the currency objects for given currency.
     * @param currencyId
     * @throws ServerArchipelException
     */
    public Currency getCurrencyMinimalInfo(long currencyId)
            throws ServerArchipelException;

    /**
     * @return Returns the number of decimal places for given currency.
     * @param currencyId
     * @throws ServerArchipelException
     */
    public int getCurrencyDecimals(long currencyId)
            throws ServerArchipelException;
    
    /**
     * Load Currency info based on customerId (but it will load plantcurrency foreach BU not just default (min id))
     * @param customerId
     * @return Currency
     * @throws ServerArchipelException
     */
    public Currency getCurrencyInfoBasedOnCustomerID(long customerId)
            throws ServerArchipelException;
}
