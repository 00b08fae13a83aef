/*
 * Records one item in one sort tub as a persistent child object, holding only the item's ID.
 */
package obvatia.bl.scan.tubsorting;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An item in a sort tub; the ID is the tub's ID.
 */
public class SortTubContents extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1 through fillDefaultValues, so no item is referred to until setUniqueItemID is
	 * called.
	 */
	private long uniqueItemID;

	public SortTubContents() {
		super();
		fillDefaultValues();
	}

	public SortTubContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItemID = -1;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}
}
