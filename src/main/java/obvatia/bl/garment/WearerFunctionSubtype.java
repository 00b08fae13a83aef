package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A subtype of a wearer function (code and description), stored with its wearer function. Every
 * function that has subtypes also has the catch-all subtype with code "*".
 */
public class WearerFunctionSubtype extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WearerFunction wearerFunction;

	private String code;

	private String description;

	public WearerFunctionSubtype() {
		this(-1L);
	}

	public WearerFunctionSubtype(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearerFunction = null;
		code = null;
		description = null;
	}

	public WearerFunction getWearerFunction() {
		return wearerFunction;
	}

	public void setWearerFunction(WearerFunction wearerFunction) {
		this.wearerFunction = wearerFunction;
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
		// Gives "" without a code and the code alone without a description. Otherwise it gives
		// "code - description": code "*" with description "Any" shows as "* - Any".
		return code == null ? "" : (description == null ? code : code + " - " + description);
	}
}
