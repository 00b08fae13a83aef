package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * How telephone numbers of a country are dialled: the international dialling code of the country
 * (such as +31) and the trunk prefix of its national numbers (such as 0). One per country; the ID
 * of the object is the ID of the country.
 */
public class CountryCommInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String internationalDialCode;

	private String trunkPrefix;

	public CountryCommInfo() {
		super();
		fillDefaultValues();
	}

	/**
	 * Takes the country ID as its own ID, so the dial information is found by the ID of the
	 * country rather than by a key of its own.
	 */
	public CountryCommInfo(long countryID) {
		super(countryID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both are null until set, so code that formats telephone numbers has to expect a country
		// without dial information.
		internationalDialCode = null;
		trunkPrefix = null;
	}

	public String getInternationalDialCode() {
		return internationalDialCode;
	}

	public void setInternationalDialCode(String internationalDialCode) {
		this.internationalDialCode = internationalDialCode;
	}

	public String getTrunkPrefix() {
		return trunkPrefix;
	}

	public void setTrunkPrefix(String trunkPrefix) {
		this.trunkPrefix = trunkPrefix;
	}
}
