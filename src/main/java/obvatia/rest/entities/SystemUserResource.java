package obvatia.rest.entities;

import obvatia.bl.applicationaccess.SysUserProfile;

/**
 * System user as the login of the REST apps returns it; languageID is -1 when the user has no language.
 */
public class SystemUserResource extends PersistentResource<SysUserProfile> {

	private String userName;
	private String fullName;
	/**
	 * -1, not 0, means no language, so a check for 0 misses it.
	 */
	private long languageID;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public long getLanguageID() {
		return languageID;
	}

	public void setLanguageID(long languageID) {
		this.languageID = languageID;
	}
}
