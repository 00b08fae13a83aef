package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * What a contact is closed with automatically: the contact, its call number, the resolution and
 * the user that is recorded as having closed it.
 */
public class ContactDetailsForUpdate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The contact, call number and system user start at -1, meaning not set. The resolution starts
	 * at 0 instead, which is the value for closing without one.
	 */
	private long contactID = -1;

	private long callNumber = -1;

	/**
	 * 0 when the contact is closed without a resolution.
	 */
	private long contactResolutionID;

	private long systemUserID = -1;

	/**
	 * Null until set. It names the same user as systemUserID.
	 */
	private String systemUserName;

	public long getContactID() {
		return contactID;
	}

	public void setContactID(long contactID) {
		this.contactID = contactID;
	}

	public long getCallNumber() {
		return callNumber;
	}

	public void setCallNumber(long callNumber) {
		this.callNumber = callNumber;
	}

	public long getContactResolutionID() {
		return contactResolutionID;
	}

	public void setContactResolutionID(long contactResolutionID) {
		this.contactResolutionID = contactResolutionID;
	}

	public long getSystemUserID() {
		return systemUserID;
	}

	public void setSystemUserID(long systemUserID) {
		this.systemUserID = systemUserID;
	}

	public String getSystemUserName() {
		return systemUserName;
	}

	public void setSystemUserName(String systemUserName) {
		this.systemUserName = systemUserName;
	}
}
