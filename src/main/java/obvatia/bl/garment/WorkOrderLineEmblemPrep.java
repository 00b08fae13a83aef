package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The quantity of an emblem of a work order line that was prepared from one receipt into stock
 * (its ID is that of the receive-in-stock history record), and how much of it was filled.
 */
public class WorkOrderLineEmblemPrep extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The emblem the prepared quantity is for; null on a new record.
	 */
	private WorkOrderLineEmblem workOrderLineEmblem;

	private int qtyPrepared;

	private int qtyFilled;

	public WorkOrderLineEmblemPrep() {
		this(-1L);
	}

	/**
	 * Pass the ID of the receive-in-stock history record the quantity was prepared from; it
	 * becomes the ID of this record.
	 */
	public WorkOrderLineEmblemPrep(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workOrderLineEmblem = null;
		qtyPrepared = 0;
		qtyFilled = 0;
	}

	public WorkOrderLineEmblem getWorkOrderLineEmblem() {
		return workOrderLineEmblem;
	}

	public void setWorkOrderLineEmblem(WorkOrderLineEmblem workOrderLineEmblem) {
		this.workOrderLineEmblem = workOrderLineEmblem;
	}

	public int getQtyPrepared() {
		return qtyPrepared;
	}

	public void setQtyPrepared(int qtyPrepared) {
		this.qtyPrepared = qtyPrepared;
	}

	public int getQtyFilled() {
		return qtyFilled;
	}

	public void setQtyFilled(int qtyFilled) {
		this.qtyFilled = qtyFilled;
	}
}
