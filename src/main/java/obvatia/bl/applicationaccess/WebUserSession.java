package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A session of a web user on the web portal or a mobile app; its ID is the session number of the
 * web portal events of the session.
 */
public class WebUserSession extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The web application's own identifier, null until set. It is separate from the numeric ID
	 * that the events use.
	 */
	private String webSessionID;

	public WebUserSession() {
		super();
		fillDefaultValues();
	}

	public WebUserSession(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The only field reset; the ID is not touched.
		webSessionID = null;
	}

	/**
	 * @return the session's identifier given by the web application
	 */
	public String getWebSessionID() {
		return webSessionID;
	}

	public void setWebSessionID(String webSessionID) {
		this.webSessionID = webSessionID;
	}
}
