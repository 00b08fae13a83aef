/*
 * Holds a provision group with a code and one description string, persisted by ID. Both
 * constructors end in fillDefaultValues, which sets the code and description to null.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A provision group (row of PROVISIONGROUP).
 */
public class ProvisionGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * One plain string, not the per-language description set that PersistentObjectDesc subclasses
	 * such as ProductGroup keep.
	 */
	private String description;

	public ProvisionGroup() {
		this(-1L);
	}

	public ProvisionGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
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
}
