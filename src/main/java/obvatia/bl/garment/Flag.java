package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A flag that is put on a garment or an item to mark it for an action (repair, replacement,
 * return to stock...); the automatic flags are put by the program itself.
 */
public class Flag extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public Flag() {
		super();
		fillDefaultValues();
	}

	public Flag(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// a flag is known by its ID alone
	}
}
