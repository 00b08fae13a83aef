package obvatia.dal.customer;

import obvatia.bl.customer.PhoneFaxDefinition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Phone and fax definitions for customers.
 */
public interface IPDPhoneFaxDefinition extends IPersistenceDelegate<PhoneFaxDefinition> {

	/**
	 * Returns the next free definition id of the country's phone and fax definitions.
	 */
	public long getPhoneFaxDefID(long countryID)
			throws ServerArchipelException;

	/**
	 * Returns the phone and fax definitions of the country, the default first.
	 */
	public List<PhoneFaxDefinition> getDefaultPhoneFaxDefinition(long countryID)
			throws ServerArchipelException;

}
