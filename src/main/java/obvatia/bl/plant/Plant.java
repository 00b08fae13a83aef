/*
 * A persistent plant record made of plain contact, locale and time zone values plus references to
 * its address, country and language objects, with no behaviour beyond accessors. Both constructors
 * call fillDefaultValues after the superclass constructor, so a new plant starts with every
 * reference and text null, a zero hour offset and the active flag set.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Language;

/**
 * A plant (a laundry) of the company, known by its code, with its address, country, language and
 * time zone.
 */
public class Plant extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private Address address;

	private Country country;

	private Language language;

	private String phoneNo;

	private String faxNo;

	private String eMail;

	private String webSite;

	private String timezone;

	/**
	 * The time zone offset in hours, held as a double so that a fractional offset such as 5.5
	 * fits. It is kept apart from the timezone name, and the setters do not keep the two in step.
	 */
	private double timezoneHrsDiff;

	private boolean active;

	public Plant() {
		super();
		fillDefaultValues();
	}

	public Plant(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		name = null;
		address = null;
		country = null;
		language = null;
		phoneNo = null;
		faxNo = null;
		eMail = null;
		webSite = null;
		timezone = null;
		timezoneHrsDiff = 0;
		// Unlike the other flags in this package, a new plant starts active rather than false;
		// call setActive(false) to create an inactive one.
		active = true;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getFaxNo() {
		return faxNo;
	}

	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public double getTimezoneHrsDiff() {
		return timezoneHrsDiff;
	}

	public void setTimezoneHrsDiff(double timezoneHrsDiff) {
		this.timezoneHrsDiff = timezoneHrsDiff;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
