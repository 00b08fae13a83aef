package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A site where a customer's waste is brought, with its code and description (row of WASTESITE).
 */
public class WasteSite extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;

	public WasteSite() {
		this(-1L);
	}

	public WasteSite(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both stay null until set.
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
		// Null until a code is set.
		return code;
	}
}
