package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A group of system users that share the same access rights on the dialogs.
 */
public class UserGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String groupName;

	private String description;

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
		description = null;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
