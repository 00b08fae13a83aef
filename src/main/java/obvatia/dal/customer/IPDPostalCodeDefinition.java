/*
 * Persistence contract for PostalCodeDefinition adding two lookups keyed by a long country ID: one
 * loads the definition object and the other returns only a long ID.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PostalCodeDefinition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPostalCodeDefinition extends IPersistenceDelegate<PostalCodeDefinition> {

	public PostalCodeDefinition loadPostalCodeDef(long countryID) throws ServerArchipelException;
	
	public long getDefIDPerCountry(long countryID) throws ServerArchipelException;
}
