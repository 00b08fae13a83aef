/*
 * Lists one reserved or in-preparation work order line for the device, tying the line to a
 * receive-in-stock history entry, a per-grade stock reservation and a quality grade, together with
 * a quantity.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * A work order line reserved on a pick list or in preparation, as the work order fulfillment
 * device lists it.
 */
public class WorkOrderFulfillmentDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workOrderLineID;

	/**
	 * Each of these IDs is a long that stays 0 until its setter is called.
	 */
	private long receiveInStockHistoryID;

	private long stockReservationPerGradeID;

	private long qualityGradeID;

	/**
	 * A plain int; nothing here bounds it, so zero or negative values pass through unchanged.
	 */
	private int quantity;

	public long getWorkOrderLineID() {
		return workOrderLineID;
	}

	public void setWorkOrderLineID(long workOrderLineID) {
		this.workOrderLineID = workOrderLineID;
	}

	public long getReceiveInStockHistoryID() {
		return receiveInStockHistoryID;
	}

	public void setReceiveInStockHistoryID(long receiveInStockHistoryID) {
		this.receiveInStockHistoryID = receiveInStockHistoryID;
	}

	public long getStockReservationPerGradeID() {
		return stockReservationPerGradeID;
	}

	public void setStockReservationPerGradeID(long stockReservationPerGradeID) {
		this.stockReservationPerGradeID = stockReservationPerGradeID;
	}

	public long getQualityGradeID() {
		return qualityGradeID;
	}

	public void setQualityGradeID(long qualityGradeID) {
		this.qualityGradeID = qualityGradeID;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
