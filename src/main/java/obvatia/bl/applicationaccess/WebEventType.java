package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A type of event of the web portal (WEBEVENTTYPE), such as a login; the types the server writes
 * itself have fixed IDs.
 */
public class WebEventType extends PersistentObject {

	/**
	 * The two constants below carry only their fixed IDs and a null description. They are shared
	 * instances, so a description set on one is seen everywhere it is used.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A login through the SITag mobile app.
	 */
	public static final WebEventType SITAG_MOBILE_LOGIN = new WebEventType(101);

	/**
	 * A scan of an ID code in the SITag mobile app.
	 */
	public static final WebEventType SITAG_MOBILE_IDCODE_SCAN = new WebEventType(102);

	private String description;

	public WebEventType() {
		super();
		fillDefaultValues();
	}

	public WebEventType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		description = null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
