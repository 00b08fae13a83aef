package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * An activity of the laundry (for instance rental or washing) that customers and business units
 * take part in: its code, the code it had in the legacy system, whether it is active and its
 * descriptions per language.
 */
public class Activity extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private boolean active;

	/**
	 * The code in the legacy system, kept apart from code.
	 */
	private String legacyActivityCode;

	public Activity() {
		// Passes -1 as the ID, the same as the other no-argument constructors in the product
		// package.
		this(-1L);
	}

	public Activity(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		// A new activity starts inactive, unlike a new Plant.
		active = false;
		legacyActivityCode = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getLegacyActivityCode() {
		return legacyActivityCode;
	}

	public void setLegacyActivityCode(String legacyActivityCode) {
		this.legacyActivityCode = legacyActivityCode;
	}
}
