package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * An EDI partner definition: the code and description of an electronic data interchange setup
 * with up to four identifiers of the partner (such as its party and mailbox numbers). The name of
 * the user who changed it last is read with it.
 */
public class EDIInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * These are up to four identifiers of the partner; any of them may be null.
	 */
	private String identifier1;

	private String identifier2;

	private String identifier3;

	private String identifier4;

	/**
	 * Not part of the definition itself; it is read with it to show who changed it last.
	 */
	private String username;

	public EDIInfo() {
		super();
		fillDefaultValues();
	}

	public EDIInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new definition has no code, identifiers or user.
		code = null;
		description = null;
		identifier1 = null;
		identifier2 = null;
		identifier3 = null;
		identifier4 = null;
		username = null;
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

	public String getIdentifier1() {
		return identifier1;
	}

	public void setIdentifier1(String identifier1) {
		this.identifier1 = identifier1;
	}

	public String getIdentifier2() {
		return identifier2;
	}

	public void setIdentifier2(String identifier2) {
		this.identifier2 = identifier2;
	}

	public String getIdentifier3() {
		return identifier3;
	}

	public void setIdentifier3(String identifier3) {
		this.identifier3 = identifier3;
	}

	public String getIdentifier4() {
		return identifier4;
	}

	public void setIdentifier4(String identifier4) {
		this.identifier4 = identifier4;
	}

	/**
	 * @return the name of the user who changed the definition last
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// For a new definition this prints "null null".
		return code + " " + description;
	}
}
