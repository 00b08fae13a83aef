package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A group of system users that share the same access rights on the dialogs.
 */
public class UserGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String groupName;

	public UserGroup() {
		super();
		fillDefaultValues();
	}

	public UserGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		groupName = null;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
