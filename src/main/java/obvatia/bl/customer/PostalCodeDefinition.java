/*
 * Holds one format for the postal codes of a country as a persisted row: the expected length, a
 * mask, a code and description, and a flag for the country's default; the country is kept by ID,
 * unlike PhoneFaxDefinition, which holds the Country object.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A format of the postal codes of a country: length and mask, with one definition per country
 * marked as the default (row of POSTALCODEDEFINITION).
 */
public class PostalCodeDefinition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long countryID;
	private boolean defaultMask;
	/**
	 * A byte, so the length can only run from -128 to 127; 0 is the default.
	 */
	private byte pcLength;
	private String pcMask;
	private String code;
	private String description;
	/**
	 * Separate from the object's own ID and -1 until set, as is countryID.
	 */
	private long definitionID;

	public PostalCodeDefinition() {
		this(-1L);
	}

	public PostalCodeDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		countryID = -1;
		defaultMask = false;
		pcLength = 0;
		pcMask = null;
		code = null;
		description = null;
		definitionID = -1;
	}

	public long getCountryID() {
		return countryID;
	}

	public void setCountryID(long countryID) {
		this.countryID = countryID;
	}

	public boolean isDefaultMask() {
		return defaultMask;
	}

	/**
	 * Stored as given, with no check against other definitions of the same country.
	 */
	public void setDefaultMask(boolean defaultMask) {
		this.defaultMask = defaultMask;
	}

	public byte getPcLength() {
		return pcLength;
	}

	public void setPcLength(byte pcLength) {
		this.pcLength = pcLength;
	}

	public String getPcMask() {
		return pcMask;
	}

	public void setPcMask(String pcMask) {
		this.pcMask = pcMask;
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

	public long getDefinitionID() {
		return definitionID;
	}

	public void setDefinitionID(long definitionID) {
		this.definitionID = definitionID;
	}
}
