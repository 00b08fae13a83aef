package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A type of the stock transactions exchanged with an outside stock system: its code, the key code
 * the outside system knows it by, the description the factory gives it, and whether it is in use; its
 * descriptions per language are those shown to the users.
 */
public class ExtStockTransType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * The key the outside stock system knows the type by, kept apart from the code used here.
	 */
	private String keycode;

	private String factoryDescription;

	private boolean active;

	public ExtStockTransType() {
		this(-1L);
	}

	public ExtStockTransType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		keycode = null;
		factoryDescription = null;
		active = true;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getKeycode() {
		return keycode;
	}

	public void setKeycode(String keycode) {
		this.keycode = keycode;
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
}
