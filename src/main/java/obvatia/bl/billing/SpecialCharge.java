package obvatia.bl.billing;

import obvatia.bl.PersistentObjectDesc;

/**
 * A special charge on invoices (SPECIALCHARGE), such as a delivery fee: a fixed amount or a
 * percentage, its tax group and its descriptions per language; description holds the one of the
 * session language where a list reads it.
 */
public class SpecialCharge extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * Separate from the per-language descriptions inherited from PersistentObjectDesc; setting one
	 * does not change the other here.
	 */
	private String description;

	/**
	 * True for a fixed amount, false for a percentage; this class holds no amount or percentage
	 * value itself.
	 */
	private boolean fixedAmount;

	private TaxGroup taxGroup;

	private boolean enableBillAssure;

	private boolean active;

	public SpecialCharge() {
		super();
		fillDefaultValues();
	}

	public SpecialCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		fixedAmount = false;
		taxGroup = null;
		enableBillAssure = false;
		// A new charge is inactive with bill assure off until these flags are set.
		active = false;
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

	public boolean isFixedAmount() {
		return fixedAmount;
	}

	public void setFixedAmount(boolean fixedAmount) {
		this.fixedAmount = fixedAmount;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}

	public boolean isEnableBillAssure() {
		return enableBillAssure;
	}

	public void setEnableBillAssure(boolean enableBillAssure) {
		this.enableBillAssure = enableBillAssure;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
