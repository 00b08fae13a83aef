package obvatia.dal.customer;

import obvatia.bl.customer.CountryPostalInfo;
import obvatia.dal.IPersistenceDelegate;

/**
 * Persistence delegate for CountryPostalInfo business object. The interface that declares the methods
 * that each Persistence Delegate class for the CountryPostalInfo business object must implement.
 */
public interface IPDCountryPostalInfo extends IPersistenceDelegate<CountryPostalInfo> {

}
