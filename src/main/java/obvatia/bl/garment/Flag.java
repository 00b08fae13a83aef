package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A flag that is put on a garment or an item to mark it for an action (repair, replacement,
 * return to stock...); the automatic flags are put by the program itself. A flag is known by its
 * code, has a type and a priority (the order in which the flags of an item count) and a
 * description in each language.
 */
public class Flag extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private short flagType;

	/**
	 * Gives the order in which the flags of an item count. A new flag has priority 0 and type 0
	 * until set.
	 */
	private short priority;

	public Flag() {
		super();
		fillDefaultValues();
	}

	public Flag(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		flagType = 0;
		priority = 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public short getFlagType() {
		return flagType;
	}

	public void setFlagType(short flagType) {
		this.flagType = flagType;
	}

	public short getPriority() {
		return priority;
	}

	public void setPriority(short priority) {
		this.priority = priority;
	}
}
