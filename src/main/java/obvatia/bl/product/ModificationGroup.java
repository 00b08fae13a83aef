package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A group of modifications (alterations such as name tags or emblems) that can be made to a
 * product.
 */
public class ModificationGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public ModificationGroup() {
		// Unlike the other classes here, this calls the no-argument constructor of
		// PersistentObject instead of passing ID -1.
		super();
		fillDefaultValues();
	}

	public ModificationGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// a modification group is known by its ID alone
	}
}
