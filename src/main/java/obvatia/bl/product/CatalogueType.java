/*
 * Holds a catalogue type as a code and an active flag, with descriptions kept by the inherited
 * PersistentObjectDesc; a new object starts with a null code and is inactive until setActive(true)
 * is called.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A type of product catalogue, with its descriptions per language.
 */
public class CatalogueType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private boolean active;

	public CatalogueType() {
		this(-1L);
	}

	public CatalogueType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		active = false;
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
}
