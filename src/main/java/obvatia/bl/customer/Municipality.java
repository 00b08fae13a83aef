package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The municipality a customer belongs to for its waste, with its code and description (row of
 * MUNICIPALITY).
 */
public class Municipality extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;

	public Municipality() {
		// Passes -1 as ID and fills the defaults through the other constructor.
		this(-1L);
	}

	public Municipality(long ID) {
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
		// Gives only the code, so it is null for a new municipality until setCode is called.
		return code;
	}
}
