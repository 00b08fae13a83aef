package obvatia.bl.ors;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.scan.RaggedItem;

/**
 * A ragged item put into a content line of an OR pack; the record has the ID of the content line.
 */
public class UniqueORPackRagContents extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The content line is held both in this field and as the record's ID. Setting the field does
	 * not change the ID.
	 */
	private UniqueORPackContents uniqueORPackContents;

	private RaggedItem raggedItem;

	public UniqueORPackRagContents() {
		super();
		fillDefaultValues();
	}

	public UniqueORPackRagContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueORPackContents = null;
		raggedItem = null;
	}

	public UniqueORPackContents getUniqueORPackContents() {
		return uniqueORPackContents;
	}

	public void setUniqueORPackContents(UniqueORPackContents uniqueORPackContents) {
		this.uniqueORPackContents = uniqueORPackContents;
	}

	public RaggedItem getRaggedItem() {
		return raggedItem;
	}

	public void setRaggedItem(RaggedItem raggedItem) {
		this.raggedItem = raggedItem;
	}
}
