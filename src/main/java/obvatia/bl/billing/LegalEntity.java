package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A legal entity (LEGALENTITY): the company that the business units invoice in the name of.
 */
public class LegalEntity extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public LegalEntity() {
		super();
		fillDefaultValues();
	}

	public LegalEntity(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both constructors call this, so code and description stay null until set, and readers of a
	 * new entity must allow for null.
	 */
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
