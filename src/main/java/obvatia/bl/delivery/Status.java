package obvatia.bl.delivery;

import obvatia.bl.PersistentObjectDesc;

/**
 * A status that an object of one kind (its status type, e.g. PN packing note, WO work order, UI
 * unique item) can have, by its code, with the description the factory gives it and its
 * descriptions per language (STATUS, STATUS_DESC); description holds the one shown to the user.
 */
public class Status extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * Names the kind of object the status is for, e.g. PN, WO or UI; null on a new status.
	 */
	private String statusType;

	private String code;

	/**
	 * Kept apart from description: this is the factory's text, description the one shown to the
	 * user.
	 */
	private String factoryDescription;

	/**
	 * Null on a new status until the shown description is filled.
	 */
	private String description;

	public Status() {
		this(-1L);
	}

	public Status(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statusType = null;
		code = null;
		factoryDescription = null;
		description = null;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
