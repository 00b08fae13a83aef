package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A group of system settings (a row of SETTINGGROUP), known by its name. The settings of a group
 * marked ABS-access-only are shown to the ABSADM profile only.
 */
public class SettingGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String groupName;

	private boolean absAccessOnly;

	public SettingGroup() {
		super();
		fillDefaultValues();
	}

	public SettingGroup(String groupName) {
		// this() runs fillDefaultValues first, so the name set here is not reset to null.
		this();
		this.groupName = groupName;
	}

	@Override
	public void fillDefaultValues() {
		groupName = null;
		absAccessOnly = false;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isAbsAccessOnly() {
		return absAccessOnly;
	}

	public void setAbsAccessOnly(boolean absAccessOnly) {
		this.absAccessOnly = absAccessOnly;
	}

	@Override
	public String toString() {
		// The group shows by its name alone, which is null until it is set.
		return groupName;
	}
}
