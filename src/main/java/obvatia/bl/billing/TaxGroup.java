package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A tax (VAT) group of a country (TAXGROUP): the code and description that invoice lines, products
 * and ledger accounts refer to, and the code under which it is exported to the bookkeeping.
 * Two tax groups are equal when their IDs are.
 */
public class TaxGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private String exportCode;

	/**
	 * -1 until the country is set.
	 */
	private long countryID;

	public TaxGroup() {
		super();
		fillDefaultValues();
	}

	public TaxGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		exportCode = null;
		countryID = -1;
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

	public String getExportCode() {
		return exportCode;
	}

	public void setExportCode(String exportCode) {
		this.exportCode = exportCode;
	}

	public long getCountryID() {
		return countryID;
	}

	public void setCountryID(long countryID) {
		this.countryID = countryID;
	}

	/**
	 * Equal by ID only, so a loaded and an edited copy with other codes or descriptions still
	 * match in sets and maps.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof TaxGroup && ((TaxGroup) obj).getID() == getID();
	}

	@Override
	public int hashCode() {
		// Hashes the ID that equals compares, so equal groups hash alike.
		return Long.hashCode(getID());
	}
}
