package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A district (DISTRICT): an area that routes serve; the plants it belongs to are its district
 * plants.
 */
public class District extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public District() {
		super();
		fillDefaultValues();
	}

	/**
	 * A district made from an ID alone has a null code and description until they are loaded or
	 * set.
	 */
	public District(long ID) {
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
