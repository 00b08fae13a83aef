/*
 * Persistent description of a cart type with a code, a factory description, an active flag, a
 * maximum volume and an integer category; it extends PersistentObjectDesc rather than
 * PersistentObject. The constructors run fillDefaultValues after super, so a new type starts
 * inactive, with volume and category 0 and null strings.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObjectDesc;

/**
 * A type of cart (code, descriptions, the largest volume it holds and its category).
 */
public class CartType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String factoryDescription;

	/**
	 * Defaults to false, so a type created here is inactive until setActive(true) is called.
	 */
	private boolean active;

	private int maxVolume;

	private int category;

	public CartType() {
		super();
		fillDefaultValues();
	}

	public CartType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		factoryDescription = null;
		active = false;
		maxVolume = 0;
		category = 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getMaxVolume() {
		return maxVolume;
	}

	public void setMaxVolume(int maxVolume) {
		this.maxVolume = maxVolume;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
}
