package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The settings of the grid of a page of the web portal (columns, order, widths) that a web user
 * has saved, as the text the portal writes.
 */
public class WebUserGridSettings extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A bare ID, not a WEBUser object, and -1 until set.
	 */
	private long webUserID;

	private String pageName;

	/**
	 * Stored exactly as given. This class neither parses nor checks the text, so a null or
	 * malformed value passes through.
	 */
	private String settings;

	public WebUserGridSettings() {
		super();
		fillDefaultValues();
	}

	public WebUserGridSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		webUserID = -1;
		pageName = null;
		settings = null;
	}

	public long getWebUserID() {
		return webUserID;
	}

	public void setWebUserID(long webUserID) {
		this.webUserID = webUserID;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getSettings() {
		return settings;
	}

	public void setSettings(String settings) {
		this.settings = settings;
	}
}
