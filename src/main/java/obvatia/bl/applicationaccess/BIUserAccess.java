package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The access of a system user to the business intelligence module (BI_USER_ACCESS), under the
 * user name by which the user is known there.
 */
public class BIUserAccess extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long userID;

	private String userName;

	public BIUserAccess() {
		super();
		fillDefaultValues();
	}

	public BIUserAccess(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 means that no system user is assigned yet.
		userID = -1;
		userName = null;
	}

	/**
	 * @return the system user that has the access
	 */
	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
