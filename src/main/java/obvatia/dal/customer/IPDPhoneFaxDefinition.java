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
	 * Returns the id of the customer's phone and fax definition.
	 */
	public long getPhoneFaxDefID(long countryID)
			throws ServerArchipelException;

	/**
	 * Returns the default phone and fax definitions for the customer.
	 */
	public List<PhoneFaxDefinition> getDefaultPhoneFaxDefinition(long countryID)
			throws ServerArchipelException;

}
