package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A system user of the program: the name it is shown by and its user group, which gives its
 * access rights. The sessions of the server's own work run as a system user marked as server
 * session, whose commits are not checked against access rights.
 */
public class SysUserProfile extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String name;

	private UserGroup userGroup;

	private boolean serverSession;

	public SysUserProfile() {
		super();
		fillDefaultValues();
	}

	public SysUserProfile(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		name = null;
		userGroup = null;
		serverSession = false;
	}

	/**
	 * The ID of the system user, that the transactions of its sessions are opened for.
	 */
	public long getObjectID() {
		return getID();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the user group of the user, or null when the user has none (and so no access rights
	 *         set up)
	 */
	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public boolean isServerSession() {
		return serverSession;
	}

	public void setServerSession(boolean serverSession) {
		this.serverSession = serverSession;
	}
}
