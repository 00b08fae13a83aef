package obvatia.dto.enhancedcleanroom;

import java.io.Serializable;

/**
 * What the user chose to create a cleanroom batch: the customer, the creation reason and, once
 * made, the batch customer row.
 */
public class DTOCreateCleanroomBatch implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until the batch customer row is made. The other two IDs come from the user's choice.
	 */
	private long cleanroomBatchCustomerID;

	/**
	 * Reads as 0 when the user has not chosen yet.
	 */
	private long customerLinkID;

	private long reasonCodeID;

	public long getCleanroomBatchCustomerID() {
		return cleanroomBatchCustomerID;
	}

	public void setCleanroomBatchCustomerID(long cleanroomBatchCustomerID) {
		this.cleanroomBatchCustomerID = cleanroomBatchCustomerID;
	}

	public long getCustomerLinkID() {
		return customerLinkID;
	}

	public void setCustomerLinkID(long customerLinkID) {
		this.customerLinkID = customerLinkID;
	}

	public long getReasonCodeID() {
		return reasonCodeID;
	}

	public void setReasonCodeID(long reasonCodeID) {
		this.reasonCodeID = reasonCodeID;
	}
}
