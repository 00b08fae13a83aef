package obvatia.bl.scan.tubsorting;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An item in a released sort tub; the ID is the released tub's ID.
 */
public class SortTubReleasedContents extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long uniqueItemID;

	public SortTubReleasedContents() {
		super();
		fillDefaultValues();
	}

	public SortTubReleasedContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 marks an item not yet set. Both constructors run fillDefaultValues, so every new
		// object starts with it.
		uniqueItemID = -1;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}
}
