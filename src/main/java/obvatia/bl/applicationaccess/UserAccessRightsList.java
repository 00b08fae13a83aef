/*
 * Links one system user to one access rights list as a persistent child record. Both references
 * start null and are set separately through the setters. toString names the pair by their IDs.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An access rights list (the rights on a dialog) given to a system user (USERACCESSRIGHTSLIST).
 */
public class UserAccessRightsList extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private SysUserProfile systemUser;

	private AccessRightsList arl;

	public UserAccessRightsList() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		systemUser = null;
		arl = null;
	}

	public SysUserProfile getSystemUser() {
		return systemUser;
	}

	public void setSystemUser(SysUserProfile systemUser) {
		this.systemUser = systemUser;
	}

	public AccessRightsList getArl() {
		return arl;
	}

	public void setArl(AccessRightsList arl) {
		this.arl = arl;
	}

	@Override
	public String toString() {
		// An unset user or list prints as -1, so the text can be built before either side is
		// assigned.
		return "USERACCESSRIGHTSLIST user " + (systemUser != null ? systemUser.getID() : -1) + " list " + (arl != null ? arl.getID() : -1);
	}
}
