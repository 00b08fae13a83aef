package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A system user who may call a resource (a path such as /gatewayUsers) of the REST interface
 * through the gateway; the gateway reads these grants.
 */
public class RestResourceUser extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long userID;

	private String userName;

	private String resource;

	public RestResourceUser() {
		super();
		fillDefaultValues();
	}

	public RestResourceUser(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1, not 0, until a user is set. userName and resource stay null, so a fresh grant names
		// neither a user nor a path.
		userID = -1;
		userName = null;
		resource = null;
	}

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

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
