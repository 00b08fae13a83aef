/*
 * Holds an emblem font as one description string and an active flag; both constructors run
 * fillDefaultValues, so a new font has a null description and is inactive until setActive(true) is
 * called.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A font that emblem texts are printed or embroidered in.
 */
public class EmblemFont extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String description;

	private boolean active;

	public EmblemFont() {
		this(-1L);
	}

	public EmblemFont(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		description = null;
		active = false;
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
