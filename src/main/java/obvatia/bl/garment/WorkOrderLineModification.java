package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A modification (alteration of the garment) ordered with a work order line. The ID is that of
 * the modification; the type is the sequence number of the modification group of the product, so a
 * line has at most one modification per type.
 */
public class WorkOrderLineModification extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The line is held by its ID only; -1 until it is set.
	 */
	private long workOrderLineID;

	/**
	 * Sequence number of the product's modification group; WorkOrderLine.getModification looks a
	 * modification up by this value.
	 */
	private short type;

	private String code;

	private String description;

	public WorkOrderLineModification() {
		this(-1L);
	}

	public WorkOrderLineModification(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workOrderLineID = -1L;
		type = 0;
		code = null;
		description = null;
	}

	public long getWorkOrderLineID() {
		return workOrderLineID;
	}

	public void setWorkOrderLineID(long workOrderLineID) {
		this.workOrderLineID = workOrderLineID;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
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
}
