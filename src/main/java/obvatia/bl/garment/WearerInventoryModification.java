package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A modification (alteration of the garment) of a line of the inventory of a wearer. The ID is
 * that of the modification; the sequence number is that of the modification group of the product,
 * so a line has at most one modification per sequence number.
 */
public class WearerInventoryModification extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long wearerInventoryID;

	/**
	 * The number of the modification group of the product; giving two modifications of one line
	 * the same number breaks the rule of at most one modification per group.
	 */
	private short sequenceNumber;

	private String code;

	private String description;

	private String modificationGroupDescription;

	/**
	 * The code of the modification group, as the web services give it.
	 */
	private String legacyModificationCode;

	public WearerInventoryModification() {
		this(-1L);
	}

	/**
	 * ID -1 marks a modification that is not stored yet.
	 */
	public WearerInventoryModification(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 means the modification is not put on a line yet.
		wearerInventoryID = -1L;
		sequenceNumber = 0;
		code = null;
		description = null;
		modificationGroupDescription = null;
		legacyModificationCode = null;
	}

	public long getWearerInventoryID() {
		return wearerInventoryID;
	}

	public void setWearerInventoryID(long wearerInventoryID) {
		this.wearerInventoryID = wearerInventoryID;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getModificationGroupDescription() {
		return modificationGroupDescription;
	}

	public void setModificationGroupDescription(String modificationGroupDescription) {
		this.modificationGroupDescription = modificationGroupDescription;
	}

	public String getLegacyModificationCode() {
		return legacyModificationCode;
	}

	public void setLegacyModificationCode(String legacyModificationCode) {
		this.legacyModificationCode = legacyModificationCode;
	}
}
