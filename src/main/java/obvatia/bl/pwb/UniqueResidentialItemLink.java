package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * The link record through which images and histories point at a residential item, unique or
 * ragged.
 */
public class UniqueResidentialItemLink extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public UniqueResidentialItemLink() {
		super();
	}

	public UniqueResidentialItemLink(long ID) {
		super(ID);
	}

	/**
	 * Empty because the link has no fields of its own beyond its ID.
	 */
	@Override
	public void fillDefaultValues() {
	}
}
