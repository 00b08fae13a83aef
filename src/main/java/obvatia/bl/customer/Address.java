package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A postal address (of a customer, a plant, a supplier...), table ADDRESS: street lines with the
 * house number, zip code, city, county and state, and the tax area the address lies in.
 */
public class Address extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String street;

	/**
	 * The house number, null when the street line holds it.
	 */
	private Long houseNr;

	/**
	 * The house number with its extension as text (e.g. "12a"), as an address of the tax
	 * authority's service holds it.
	 */
	private String houseNrExt;

	/**
	 * The second and third street lines are null when unused, like the other fields.
	 */
	private String street2;

	private String street3;

	/**
	 * Text, so a zip code with a leading zero such as "02134" keeps it, and a postal code with
	 * letters fits too.
	 */
	private String zipCode;

	private String city;

	private String county;

	private String state;

	/**
	 * The tax area object carries this address's ID as its own, so an address has at most one. It
	 * is null until set.
	 */
	private AddressTaxArea taxArea;

	public Address() {
		super();
		fillDefaultValues();
	}

	public Address(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Every field starts null, houseNr included. Unboxing getHouseNr() into a long before
		// checking for null throws a NullPointerException.
		street = null;
		houseNr = null;
		houseNrExt = null;
		street2 = null;
		street3 = null;
		zipCode = null;
		city = null;
		county = null;
		state = null;
		taxArea = null;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public Long getHouseNr() {
		return houseNr;
	}

	public void setHouseNr(Long houseNr) {
		this.houseNr = houseNr;
	}

	public String getHouseNrExt() {
		return houseNrExt;
	}

	public void setHouseNrExt(String houseNrExt) {
		this.houseNrExt = houseNrExt;
	}

	public String getStreet2() {
		return street2;
	}

	public void setStreet2(String street2) {
		this.street2 = street2;
	}

	public String getStreet3() {
		return street3;
	}

	public void setStreet3(String street3) {
		this.street3 = street3;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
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

	public AddressTaxArea getTaxArea() {
		return taxArea;
	}

	public void setTaxArea(AddressTaxArea taxArea) {
		this.taxArea = taxArea;
	}
}
