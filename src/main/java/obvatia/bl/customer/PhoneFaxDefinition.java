/*
 * Holds one way of writing phone and fax numbers for a country as a persisted row: a national and
 * an international mask, a code and description, the linked Country object and a flag for the
 * country's default.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A format of phone and fax numbers of a country: the national and international masks, with
 * one definition per country marked as the default (row of PHONEFAXDEFINITION).
 */
public class PhoneFaxDefinition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Country country;
	/**
	 * Stored as given, with no check against other definitions of the same country.
	 */
	private boolean defaultMask;
	private String nationalPhoneNoMask;
	private String internationalPhoneMask;
	private String code;
	private String description;
	/**
	 * A second ID beside the object's own ID passed to PersistentObject; it starts at -1, like the
	 * other unset IDs of this package.
	 */
	private long definition_ID;

	public PhoneFaxDefinition() {
		this(-1L);
	}

	public PhoneFaxDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The country and both masks start null, so readers of a fresh definition must allow for a
		// missing mask.
		country = null;
		defaultMask = false;
		nationalPhoneNoMask = null;
		internationalPhoneMask = null;
		code = null;
		description = null;
		definition_ID = -1;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public boolean isDefaultMask() {
		return defaultMask;
	}

	public void setDefaultMask(boolean defaultMask) {
		this.defaultMask = defaultMask;
	}

	public String getNationalPhoneNoMask() {
		return nationalPhoneNoMask;
	}

	public void setNationalPhoneNoMask(String nationalPhoneNoMask) {
		this.nationalPhoneNoMask = nationalPhoneNoMask;
	}

	public String getInternationalPhoneMask() {
		return internationalPhoneMask;
	}

	public void setInternationalPhoneMask(String internationalPhoneMask) {
		this.internationalPhoneMask = internationalPhoneMask;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getDefinition_ID() {
		return definition_ID;
	}

	public void setDefinition_ID(long definition_ID) {
		this.definition_ID = definition_ID;
	}
}
