package obvatia.bl.billing;

import obvatia.bl.PersistentObjectDesc;

/**
 * A turnover group (TURNOVERGROUP, descriptions in TURNOVERGROUP_DESC): the group of the revenue
 * that invoice lines book, with its tax group and the sales journal group it is reported under.
 * defActive tells (for an import) whether the active flag was given.
 */
public class TurnoverGroup extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * Kept next to the code, which is the one invoice lines refer to.
	 */
	private String legacyCode;

	private boolean active;

	/**
	 * Transient: it is not serialized, so after deserialization it is false whatever the import
	 * set.
	 */
	private transient boolean defActive;

	/**
	 * The tax group of the revenue booked on this turnover group.
	 */
	private TaxGroup taxGroup;

	private SalesJournalGroup salesJournalGroup;

	public TurnoverGroup() {
		super();
		fillDefaultValues();
	}

	public TurnoverGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		legacyCode = null;
		active = false;
		defActive = false;
		taxGroup = null;
		salesJournalGroup = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLegacyCode() {
		return legacyCode;
	}

	public void setLegacyCode(String legacyCode) {
		this.legacyCode = legacyCode;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isDefActive() {
		return defActive;
	}

	/**
	 * An import sets this when it gave the active flag, since active alone cannot tell false from
	 * not given.
	 */
	public void setDefActive(boolean defActive) {
		this.defActive = defActive;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}

	public SalesJournalGroup getSalesJournalGroup() {
		return salesJournalGroup;
	}

	public void setSalesJournalGroup(SalesJournalGroup salesJournalGroup) {
		this.salesJournalGroup = salesJournalGroup;
	}
}
