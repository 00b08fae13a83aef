package obvatia.bl.ors;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.scan.UniqueItem;

/**
 * A unique item put into a content line of an OR pack; the record has the ID of the content line.
 */
public class UniqueORPackUniqueContents extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * No field holds the content line. It is known only by this record's ID, which is that line's
	 * ID.
	 */
	private UniqueItem uniqueItem;

	public UniqueORPackUniqueContents() {
		super();
		fillDefaultValues();
	}

	public UniqueORPackUniqueContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItem = null;
	}

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}
}
