package obvatia.dal.customer;

import obvatia.bl.customer.Country;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.Map;

/**
 * Persistence delegate for Country business object. The interface that declares the methods that
 * each Persistence Delegate class for the Country business object must implement.
 */
public interface IPDCountry extends IPersistenceDelegate<Country> {

    /**
     * @return Returns the taxable country.
     * @throws ServerArchipelException
     */
    public Country getTaxableCountry() throws ServerArchipelException;
    
    /**
     * @param customerId
     * @return Returns the taxable country.
     * @throws ServerArchipelException
     */
    public Country getTaxableCountry(long customerId) throws ServerArchipelException;
    
    /**
     * @return Returns the taxable country.
     * @param customerId
     * @param shortName
     * @throws ServerArchipelException
     */
    public Country getTaxableCountry(long customerId, boolean shortName) throws ServerArchipelException;
    
	/**
	 * @param customerID
	 * @return Returns the taxable country of given customerID.
	 * @throws ServerArchipelException
	 */
	public Country getTaxableCountryOfCustomer(long customerID) throws ServerArchipelException;


    /**
     * @param businessUnitID
     * @return Returns the country for given businessUnitID.
     * @throws ServerArchipelException
     */
    public Country getCountryForCustomerBU(long businessUnitID) throws ServerArchipelException;


    /**
     * @param customerID
     * @return Returns the country of given customerID.
     * @throws ServerArchipelException
     */
    public Country getCountryOfCustomer(long customerID) throws ServerArchipelException;


    /**
     *  Get country id for plant.
     * @param plantID PlantID to get country id for
     * @return CountryID if exists <B>0</B> otherwise.
     * @throws ServerArchipelException
     */
    public long getCountryIdForPlant(long plantID) throws ServerArchipelException; 
    
    /**
     * Get country for stock room.
     *
     * @param stockRoomId StockRoomID to get country id for
     * @return Country if exists <B>null</B> otherwise.
     * @throws ServerArchipelException
     */
    public Country getCountryForStockroom(long stockRoomId) throws ServerArchipelException;

    /**
     * @return Returns the Currency id for given country.
     * @param countryId
     * @throws ServerArchipelException
     */
    public long getCurrencyIdForCountry(long countryId)
            throws ServerArchipelException;
    
    /**
     * Updates collection of country hash table with the data from db for each country.
     *
     * @param countries Countries that must be updated
     * @throws ServerArchipelException in case of any database related problem
     */
    public void loadInfoMultiple(Map<Long, Country> countries) throws ServerArchipelException;
}
