/*
 * A data record counting the items of one delivery note line scan that were placed in a numbered
 * box, with a status code. It refers to the scan by ID, and fillDefaultValues clears all four
 * fields on construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * The items of a scan of a client delivery note line delivered in one box, with their delivery
 * status.
 */
public class ClientDeliveryNoteLineDelItems extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The scan this record belongs to, held by ID; -1 until set.
	 */
	private long clientDeliveryNoteLineScanID;
	private int boxNumber;
	/**
	 * Items in this box for this scan; 0 by default.
	 */
	private int quantity;
	/**
	 * An int status code whose values are defined elsewhere; 0 by default.
	 */
	private int delItemStatus;

	public ClientDeliveryNoteLineDelItems() {
		super();
		fillDefaultValues();
	}

	public ClientDeliveryNoteLineDelItems(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientDeliveryNoteLineScanID = -1;
		boxNumber = 0;
		quantity = 0;
		delItemStatus = 0;
	}

	public long getClientDeliveryNoteLineScanID() {
		return clientDeliveryNoteLineScanID;
	}

	public void setClientDeliveryNoteLineScanID(long clientDeliveryNoteLineScanID) {
		this.clientDeliveryNoteLineScanID = clientDeliveryNoteLineScanID;
	}

	public int getBoxNumber() {
		return boxNumber;
	}

	public void setBoxNumber(int boxNumber) {
		this.boxNumber = boxNumber;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getDelItemStatus() {
		return delItemStatus;
	}

	public void setDelItemStatus(int delItemStatus) {
		this.delItemStatus = delItemStatus;
	}
}
