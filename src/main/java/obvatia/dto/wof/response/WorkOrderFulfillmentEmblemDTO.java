/*
 * Describes one emblem of a work order line for the device: its own ID, the emblem template line
 * it belongs to, and the quantities requested and issued.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * An emblem of a work order line for the work order fulfillment device.
 */
public class WorkOrderFulfillmentEmblemDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workOrderLineEmblemID;

	private long emblemTemplateLineID;

	private int qtyRequested;

	/**
	 * Kept apart from qtyRequested with no check between them, so the bean holds whatever the
	 * setters receive, even an issued count above the requested one.
	 */
	private int qtyIssued;

	public long getWorkOrderLineEmblemID() {
		return workOrderLineEmblemID;
	}

	public void setWorkOrderLineEmblemID(long workOrderLineEmblemID) {
		this.workOrderLineEmblemID = workOrderLineEmblemID;
	}

	public long getEmblemTemplateLineID() {
		return emblemTemplateLineID;
	}

	public void setEmblemTemplateLineID(long emblemTemplateLineID) {
		this.emblemTemplateLineID = emblemTemplateLineID;
	}

	public int getQtyRequested() {
		return qtyRequested;
	}

	public void setQtyRequested(int qtyRequested) {
		this.qtyRequested = qtyRequested;
	}

	public int getQtyIssued() {
		return qtyIssued;
	}

	public void setQtyIssued(int qtyIssued) {
		this.qtyIssued = qtyIssued;
	}
}
