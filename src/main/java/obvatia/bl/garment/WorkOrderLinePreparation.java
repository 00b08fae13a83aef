package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The quantity of a work order line that was prepared from one receipt into stock (its ID is that
 * of the receive-in-stock history record), the part of it prepared for the issue, and how much of
 * it was filled.
 */
public class WorkOrderLinePreparation extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The line the prepared quantity is for; null on a new record.
	 */
	private WorkOrderLine workOrderLine;

	private int qtyPrepared;

	/**
	 * The part of qtyPrepared that was prepared for the issue.
	 */
	private int qtyPreparedForIssue;

	private int qtyFilled;

	public WorkOrderLinePreparation() {
		this(-1L);
	}

	/**
	 * Pass the ID of the receive-in-stock history record the quantity came from; it becomes the ID
	 * of this record.
	 */
	public WorkOrderLinePreparation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workOrderLine = null;
		qtyPrepared = 0;
		qtyPreparedForIssue = 0;
		qtyFilled = 0;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public int getQtyPrepared() {
		return qtyPrepared;
	}

	public void setQtyPrepared(int qtyPrepared) {
		this.qtyPrepared = qtyPrepared;
	}

	public int getQtyPreparedForIssue() {
		return qtyPreparedForIssue;
	}

	public void setQtyPreparedForIssue(int qtyPreparedForIssue) {
		this.qtyPreparedForIssue = qtyPreparedForIssue;
	}

	public int getQtyFilled() {
		return qtyFilled;
	}

	public void setQtyFilled(int qtyFilled) {
		this.qtyFilled = qtyFilled;
	}
}
