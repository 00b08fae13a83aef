package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The kind of a difference between two licences (module added, removed, changed, users changed,
 * plant added or removed, expiration changed, new licence), by its ID 1 to 10.
 */
public class LicenseTransType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String description;

	public LicenseTransType() {
		super();
		fillDefaultValues();
	}

	/**
	 * Built by ID to refer to a kind, 1 to 10, without its description.
	 */
	public LicenseTransType(long ID) {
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
