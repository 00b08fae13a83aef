package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A kind of user instruction (e.g. the instructions of a step of a cleanroom batch), known by its
 * code.
 */
public class UserInstructionType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public UserInstructionType() {
		super();
		fillDefaultValues();
	}

	public UserInstructionType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both start null; a type is known by its code, so one without a code cannot be found by
		// it.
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
