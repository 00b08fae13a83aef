package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * How postal addresses of a country are written: the length of its postal codes and whether the
 * postal code is written before the city. One per country; the ID of the object is the ID of the
 * country.
 */
public class CountryPostalInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int postalCodeLength;

	private boolean postalCodeBeforeCity;

	public CountryPostalInfo() {
		super();
		fillDefaultValues();
	}

	/**
	 * Takes the country ID as its own ID, so the postal rules are found by the ID of the country
	 * rather than by a key of its own.
	 */
	public CountryPostalInfo(long countryID) {
		super(countryID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// 0 until set, a length that no real postal code has.
		postalCodeLength = 0;
		// Unless set otherwise, addresses are written with the postal code first and the city
		// after it.
		postalCodeBeforeCity = true;
	}

	public int getPostalCodeLength() {
		return postalCodeLength;
	}

	public void setPostalCodeLength(int postalCodeLength) {
		this.postalCodeLength = postalCodeLength;
	}

	public boolean isPostalCodeBeforeCity() {
		return postalCodeBeforeCity;
	}

	public void setPostalCodeBeforeCity(boolean postalCodeBeforeCity) {
		this.postalCodeBeforeCity = postalCodeBeforeCity;
	}
}
