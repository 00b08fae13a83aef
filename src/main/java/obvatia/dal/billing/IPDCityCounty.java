package obvatia.dal.billing;

import obvatia.bl.billing.CityCounty;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * This class is single part of the persistence
 * delegation composite pattern
 */
public interface IPDCityCounty extends IPDPOChild<CityCounty> {

	/**
	 * Cities within the given state.
	 */
	public ArrayList loadAllCities(long stateID) throws ServerArchipelException;

	/**
	 * Counties within the given state.
	 */
	public ArrayList loadAllCounties(long stateID) throws ServerArchipelException;

	/**
	 * Looks up a city or county by its tax authority value.
	 */
	public CityCounty getCityCountyByTaxAuthority(String taxAuthorityCode) throws ServerArchipelException;

}
