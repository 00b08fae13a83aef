package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A group of sizes that are billed alike; one group is the standard group, which every product group
 * uses.
 */
public class SizeBillingGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The property of the standard flag in selection criteria.
	 */
	public static final String STANDARD = "standard";

	private String code;

	private String description;

	/**
	 * Only one group is meant to be standard, but setStandard accepts true on any group, so
	 * keeping that rule is up to the caller.
	 */
	private boolean standard;

	public SizeBillingGroup() {
		this(-1L);
	}

	public SizeBillingGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		standard = false;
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

	public boolean isStandard() {
		return standard;
	}

	public void setStandard(boolean standard) {
		this.standard = standard;
	}
}
