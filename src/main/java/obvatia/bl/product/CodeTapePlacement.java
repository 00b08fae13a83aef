/*
 * Holds a code tape placement as a code and one plain description string, on the PersistentObject
 * base rather than the PersistentObjectDesc base the catalogue and color classes use; both fields
 * start as null through fillDefaultValues.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A place on a garment where its code tape is put.
 */
public class CodeTapePlacement extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public CodeTapePlacement() {
		this(-1L);
	}

	public CodeTapePlacement(long ID) {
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
