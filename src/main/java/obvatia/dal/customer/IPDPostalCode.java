/*
 * Persistence contract for PostalCode with two lookups by postal-code string and country ID: one
 * returns a raw ArrayList, the other a single PostalCode.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PostalCode;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDPostalCode extends IPersistenceDelegate<PostalCode> {
	/**
	 * The raw ArrayList gives no element type, so callers must cast what they read from it.
	 */
	public ArrayList getPostalCode(String postalCode, long countryID) throws ServerArchipelException;
	
	public PostalCode getPostalCodeForCountry(String postalCode, long countryID) throws ServerArchipelException;
}
