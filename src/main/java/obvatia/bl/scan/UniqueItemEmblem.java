package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.EmblemTemplateLine;

/**
 * An emblem put on a unique item: the line of the emblem template it comes from and the name
 * embroidered on it.
 */
public class UniqueItemEmblem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The item is held by ID only. -1 means no item has been set yet.
	 */
	private long uniqueItemID;

	private EmblemTemplateLine emblemTemplateLine;

	private String emblemName;

	public UniqueItemEmblem() {
		super();
		fillDefaultValues();
	}

	public UniqueItemEmblem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItemID = -1;
		emblemTemplateLine = null;
		// The embroidered name is kept apart from the template line and stays null until set.
		emblemName = null;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public EmblemTemplateLine getEmblemTemplateLine() {
		return emblemTemplateLine;
	}

	public void setEmblemTemplateLine(EmblemTemplateLine emblemTemplateLine) {
		this.emblemTemplateLine = emblemTemplateLine;
	}

	public String getEmblemName() {
		return emblemName;
	}

	public void setEmblemName(String emblemName) {
		this.emblemName = emblemName;
	}
}
