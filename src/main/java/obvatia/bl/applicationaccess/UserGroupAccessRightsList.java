/*
 * Links one user group to one access rights list as a persistent child record. The group and the
 * list start null and are set separately. toString identifies the pair by their IDs.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An access rights list (the rights on a dialog) given to a user group
 * (USERGROUPACCESSRIGHTSLIST).
 */
public class UserGroupAccessRightsList extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private UserGroup userGroup;

	private AccessRightsList arl;

	public UserGroupAccessRightsList() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		userGroup = null;
		arl = null;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public AccessRightsList getArl() {
		return arl;
	}

	public void setArl(AccessRightsList arl) {
		this.arl = arl;
	}

	@Override
	public String toString() {
		// An unset group or list appears as -1 instead of causing a null dereference.
		return "USERGROUPACCESSRIGHTSLIST group " + (userGroup != null ? userGroup.getID() : -1) + " list " + (arl != null ? arl.getID() : -1);
	}
}
