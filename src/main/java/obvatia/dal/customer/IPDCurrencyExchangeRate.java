package obvatia.dal.customer;

import obvatia.bl.customer.CurrencyExchangeRate;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence delegate for CurrencyExchangeRate business objects; rates are looked up by a pair of
 * currencies and a date, using java.sql.Date.
 */
public interface IPDCurrencyExchangeRate extends IPersistenceDelegate<CurrencyExchangeRate> {

    /**
     * Retrieves the exchange rate data for given currencies and date from DB
     *
     * @param exchangeRate CurrencyExchangeRate containing all needed data to load new data
     * @return exchange rate in <B>double</B>
     * @throws ServerArchipelException In case of any problems with database
     */
    public double getExchangeRateForCurrency(CurrencyExchangeRate exchangeRate) throws ServerArchipelException;

    /**
     * Searches and returns all currency exchange rates from database for given criteria
     *
     * @param selectionCriteria Criteria based on which the search has to be performed
     * @param date Used to filter the rates not older than provided date
     * @return List of exchange rates meeting given criteria
     */
    public ArrayList<CurrencyExchangeRate> getAllCurrencyExchangeRates(SelectionCriteria selectionCriteria, Date date) throws ServerArchipelException;

    /**
     * Retrieves PIM list for active exchange rate information entries based on given parameters
     *
     * @param fromCurrencyId     Currency to convert from
     * @param toCurrencyId       Currency to convert to
     * @param systemDate         Date used for filtering
     * @return List in PIM ready format
     * @throws ServerArchipelException In case of any problems with database
     */
    public ArrayList getExchangeRateForCurrenciesAndDate(long fromCurrencyId, long toCurrencyId, Date systemDate) throws ServerArchipelException;
}
