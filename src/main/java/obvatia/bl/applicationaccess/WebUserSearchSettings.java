package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A search field value that a web user has saved for a page of the web portal: one per web user,
 * page and property.
 */
public class WebUserSearchSettings extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A bare ID, not a WEBUser object, and -1 until set.
	 */
	private long webUserID;

	private String pageName;

	private String property;

	/**
	 * Kept as text whatever the property's type, and null until set. Callers convert it back
	 * themselves.
	 */
	private String value;

	public WebUserSearchSettings() {
		super();
		fillDefaultValues();
	}

	public WebUserSearchSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		webUserID = -1;
		pageName = null;
		property = null;
		value = null;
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

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
