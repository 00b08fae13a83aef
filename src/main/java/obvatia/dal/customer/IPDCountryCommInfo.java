package obvatia.dal.customer;

import obvatia.bl.customer.CountryCommInfo;
import obvatia.dal.IPersistenceDelegate;

/**
 * Persistence delegate for CountryCommInfo business object. The interface that declares the methods
 * that each Persistence Delegate class for the CountryCommInfo business object must implement.
 */
public interface IPDCountryCommInfo extends IPersistenceDelegate<CountryCommInfo> {

}
