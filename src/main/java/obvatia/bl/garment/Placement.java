package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A place on a garment where an emblem or a label is put (left chest, back, sleeve...), with the
 * code that purchase order exports write for it and whether labels (rather than emblems) go there.
 */
public class Placement extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * True where labels go, false where emblems go. One flag means a placement serves only one of
	 * the two.
	 */
	private boolean labelPlacement;

	/**
	 * Defaults to false, so a new placement stays inactive until it is set active.
	 */
	private boolean active;

	public Placement() {
		this(-1L);
	}

	public Placement(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		labelPlacement = false;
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

	public boolean isLabelPlacement() {
		return labelPlacement;
	}

	public void setLabelPlacement(boolean labelPlacement) {
		this.labelPlacement = labelPlacement;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
