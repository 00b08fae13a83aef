package obvatia.bl.garment.dispenser;

import java.io.Serializable;

/**
 * The answer to a garment dispenser transaction exchanged through the message broker: the ID of the
 * transaction, its status (processed, error, not processed), a remark and the notification ID the
 * dispenser gives to an answer.
 */
public class GarmentDispenserResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The transaction was processed. */
	public static final int STATUS_OK = 1;

	/** The transaction could not be processed because of an error. */
	public static final int STATUS_ERROR = 2;

	/** No importer took the transaction. */
	public static final int STATUS_NOT_PROCESSED = 3;

	/**
	 * The ID of the transaction that is answered.
	 */
	private long ID;

	private String senderID;

	private String receiverID;

	/**
	 * Holds one of STATUS_OK, STATUS_ERROR or STATUS_NOT_PROCESSED once set. A new response has 0,
	 * which matches none of them, and the setter accepts any int.
	 */
	private int status;

	private String remark;

	private String notificationID;

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String getReceiverID() {
		return receiverID;
	}

	public void setReceiverID(String receiverID) {
		this.receiverID = receiverID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNotificationID() {
		return notificationID;
	}

	public void setNotificationID(String notificationID) {
		this.notificationID = notificationID;
	}

	/**
	 * @return a new response with the same values
	 */
	public GarmentDispenserResponse makeCopy() {
		// Every field is a primitive or an immutable String, so copying the values gives a
		// response that shares no mutable state with this one.
		GarmentDispenserResponse copy = new GarmentDispenserResponse();
		copy.setID(ID);
		copy.setSenderID(senderID);
		copy.setReceiverID(receiverID);
		copy.setStatus(status);
		copy.setRemark(remark);
		copy.setNotificationID(notificationID);
		return copy;
	}
}
