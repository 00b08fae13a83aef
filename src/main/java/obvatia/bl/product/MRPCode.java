/*
 * Holds an MRP code as a code, a description and an active flag, with plain getters and setters;
 * fillDefaultValues, run by both constructors, leaves the strings null and the flag false, so a
 * new code is inactive until setActive(true) is called.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A material requirements planning code that products are planned by.
 */
public class MRPCode extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private boolean active;

	public MRPCode() {
		this(-1L);
	}

	public MRPCode(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
