package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/**
 * The link record (UNIQUEITEM_LINK) through which scans, stock transactions and histories point at
 * an item: a unique item (whose link has the item's ID) or a ragged item, the other ID being -999,
 * with the ID code of the item it points at.
 */
public class UniqueItemLink extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long uniqueItemID;

	private long raggedItemID;

	private String primaryID;

	public UniqueItemLink() {
		super();
		fillDefaultValues();
	}

	public UniqueItemLink(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 means unset. In a stored link, the ID that is not used is -999, so -1 and -999 mean
		// different things.
		uniqueItemID = -1;
		raggedItemID = -1;
		primaryID = null;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public long getRaggedItemID() {
		return raggedItemID;
	}

	public void setRaggedItemID(long raggedItemID) {
		this.raggedItemID = raggedItemID;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}
}
