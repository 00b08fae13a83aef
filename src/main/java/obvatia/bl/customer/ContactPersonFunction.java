package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;

/**
 * The function of a contact person at a customer (a code with a description in each language).
 * description holds the description in the language it was read for.
 */
public class ContactPersonFunction extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * Holds the description in one language only, the one the function was read for, not every
	 * translation.
	 */
	private String description;

	public ContactPersonFunction() {
		super();
		fillDefaultValues();
	}

	public ContactPersonFunction(long ID) {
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

	@Override
	public String toString() {
		// Prints the code rather than the description, so the text is the same whatever language
		// was read.
		return "contact person function " + code;
	}
}
