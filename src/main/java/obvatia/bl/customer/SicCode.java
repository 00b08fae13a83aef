/*
 * Holds a classification code and its description as a persistent object; both fields start null
 * through fillDefaultValues and are set only through the setters, which store the values without
 * checks.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A standard industrial classification code that a customer's business is classified by.
 */
public class SicCode extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;

	public SicCode() {
		// Delegates with an ID of -1, so both constructors end in fillDefaultValues.
		this(-1L);
	}

	public SicCode(long ID) {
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
