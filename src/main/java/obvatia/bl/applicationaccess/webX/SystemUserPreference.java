package obvatia.bl.applicationaccess.webX;

import obvatia.bl.PersistentObject;

/**
 * The value of a preference of the web client for one system user (the record's system user), and
 * the user who last changed it. An ID of -1 means the user has not set the preference.
 */
public class SystemUserPreference extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Preference preference;

	private String value;

	private long updatedBySystemUserID;

	public SystemUserPreference() {
		super();
		fillDefaultValues();
	}

	public SystemUserPreference(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		preference = null;
		value = null;
		// Starts at -1 until the user who last changed the value is set; a new record has no
		// preference and no value either.
		updatedBySystemUserID = -1;
	}

	public Preference getPreference() {
		return preference;
	}

	public void setPreference(Preference preference) {
		this.preference = preference;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getUpdatedBySystemUserID() {
		return updatedBySystemUserID;
	}

	public void setUpdatedBySystemUserID(long updatedBySystemUserID) {
		this.updatedBySystemUserID = updatedBySystemUserID;
	}
}
