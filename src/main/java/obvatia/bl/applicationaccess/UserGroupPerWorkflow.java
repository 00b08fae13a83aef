package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;

/**
 * A user group that may run a workflow (USERGROUPPERWORKFLOW), a child of the workflow; the ID is
 * that of the user group, whose name and description it holds.
 */
public class UserGroupPerWorkflow extends UserGroup implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor, so every entry is created with the user group's ID.
	 */
	public UserGroupPerWorkflow(long ID) {
		super(ID);
	}

	@Override
	public String toString() {
		// Prints "null" for the name until it is set.
		return "USERGROUPPERWORKFLOW user group " + getID() + " " + getGroupName();
	}
}
