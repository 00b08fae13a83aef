/*
 * Carries one cleanroom batch for the enhanced cleanroom screens: its ID, the customer ID, the
 * delivery date, a numeric status and a packing-notes flag, each read and written only through a
 * plain getter and setter with no checks.
 */
package obvatia.dto.enhancedcleanroom;

import java.io.Serializable;
import java.sql.Date;

/**
 * A cleanroom batch of one customer as the enhanced cleanroom screens show it.
 */
public class DTOEnhancedCleanroomBatch implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private long customerID;

	private Date deliveryDate;

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	/**
	 * Declared after the first accessors but part of the same bean; until set, the status is 0 and
	 * the flag is false.
	 */
	private int batchStatus;

	private boolean hasPackingNotes;

	public int getBatchStatus() {
		return batchStatus;
	}

	public void setBatchStatus(int batchStatus) {
		this.batchStatus = batchStatus;
	}

	public boolean isHasPackingNotes() {
		return hasPackingNotes;
	}

	public void setHasPackingNotes(boolean hasPackingNotes) {
		this.hasPackingNotes = hasPackingNotes;
	}
}
