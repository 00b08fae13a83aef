/*
 * Holds one shipping address as a plain persistent record. The constructors set the ID, which is
 * that of the work order, and fillDefaultValues clears every address line and the country to null.
 * Callers fill the parts through setters, none of which checks or trims the text, so an unset part
 * reads back as null rather than as an empty string.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Country;

/**
 * The address a work order is shipped to when it is not that of the wearer or the distribution point.
 * There is at most one per work order, and its ID is that of the work order.
 */
public class WorkOrderShippingInfo extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String name;

	private String extraName1;

	private String extraName2;

	private String contactPerson;

	private String street1;

	private String street2;

	private String zipCode;

	private String city;

	private String county;

	private String state;

	/**
	 * The country is held as an object reference, unlike the text parts, and the setter stores the
	 * given object itself rather than a copy.
	 */
	private Country country;

	public WorkOrderShippingInfo() {
		this(-1L);
	}

	public WorkOrderShippingInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called by the constructors and usable again to blank a loaded address while it keeps its ID.
	 */
	@Override
	public void fillDefaultValues() {
		name = null;
		extraName1 = null;
		extraName2 = null;
		contactPerson = null;
		street1 = null;
		street2 = null;
		zipCode = null;
		city = null;
		county = null;
		state = null;
		country = null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtraName1() {
		return extraName1;
	}

	public void setExtraName1(String extraName1) {
		this.extraName1 = extraName1;
	}

	public String getExtraName2() {
		return extraName2;
	}

	public void setExtraName2(String extraName2) {
		this.extraName2 = extraName2;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getStreet1() {
		return street1;
	}

	public void setStreet1(String street1) {
		this.street1 = street1;
	}

	public String getStreet2() {
		return street2;
	}

	public void setStreet2(String street2) {
		this.street2 = street2;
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

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}
}
