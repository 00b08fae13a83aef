package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A postal code of a country with the city, county and state it stands for (row of POSTALCODE).
 * Activities and their sales employees per postal code are PostalCodeActivities.
 */
public class PostalCode extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as text, so leading zeros and letters in the code are kept.
	 */
	private String postalCode;
	private Country country;
	private String city;
	private String county;
	private String state;

	public PostalCode() {
		this(-1L);
	}

	public PostalCode(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The code, country and place names are all null until set.
		postalCode = null;
		country = null;
		city = null;
		county = null;
		state = null;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
