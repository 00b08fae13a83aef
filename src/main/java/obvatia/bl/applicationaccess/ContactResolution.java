package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObjectDesc;

/**
 * How a contact was resolved (CONTACTRESOLUTION), with its descriptions per language; one
 * resolution may be the default of a closed contact.
 */
public class ContactResolution extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * This is only a flag on this object. A new resolution starts as not the default.
	 */
	private boolean defaultResolution;

	/**
	 * The description in the language the resolution was read in.
	 */
	private String description;

	public ContactResolution() {
		super();
		fillDefaultValues();
	}

	public ContactResolution(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Reached from both constructors, so code and description start as null.
		code = null;
		defaultResolution = false;
		description = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isDefaultResolution() {
		return defaultResolution;
	}

	public void setDefaultResolution(boolean defaultResolution) {
		this.defaultResolution = defaultResolution;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
