package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * A competitor of the laundry, named when a customer or contract is lost to it.
 */
public class Competitor extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;

	public Competitor() {
		super();
		fillDefaultValues();
	}

	public Competitor(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called from both constructors after super, so a new competitor, with or without an ID,
	 * starts with code and description null.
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
