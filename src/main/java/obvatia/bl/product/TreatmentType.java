package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A type of treatment that garments get (for instance sterilisation or impregnation), with its
 * descriptions per language; an external treatment is done by subcontractors.
 */
public class TreatmentType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The code is null until set; nothing here checks it for uniqueness or format.
	 */
	private String code;

	private boolean active;

	private boolean external;

	public TreatmentType() {
		this(-1L);
	}

	public TreatmentType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		// A new treatment type is inactive and internal until set otherwise.
		active = false;
		external = false;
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

	public boolean isExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}
}
