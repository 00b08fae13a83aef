/*
 * Joins one modification to one modification group. ModificationGroup carries no fields of its
 * own, so which modifications a group has is held only in link objects like this one.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A modification that belongs to a modification group (row of MODIFICATIONSPERGROUP).
 */
public class ModificationsPerGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ModificationGroup modificationGroup;
	private Modification modification;

	public ModificationsPerGroup() {
		this(-1L);
	}

	public ModificationsPerGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both ends start as null until they are set.
		modificationGroup = null;
		modification = null;
	}

	public ModificationGroup getModificationGroup() {
		return modificationGroup;
	}

	public void setModificationGroup(ModificationGroup modificationGroup) {
		this.modificationGroup = modificationGroup;
	}

	public Modification getModification() {
		return modification;
	}

	public void setModification(Modification modification) {
		this.modification = modification;
	}
}
