package obvatia.bl.applicationaccess.webX;

import obvatia.bl.PersistentObject;

/**
 * A preference that each system user may set for the web client, known by its description, with
 * the value that holds for users who have not set it.
 */
public class Preference extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String description;

	private String defaultValue;

	public Preference() {
		super();
		// Both constructors reset the fields after the superclass constructor has run, so a new
		// preference has no description and no default value until they are set.
		fillDefaultValues();
	}

	public Preference(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		description = null;
		defaultValue = null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
