/*
 * A data record for one scan of a delivery note line's items, holding the line and the batch as
 * objects, the time of the scan and the count scanned. fillDefaultValues clears all four fields on
 * construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * The scanning of the items of a client delivery note line: the batch they were scanned in with,
 * when, and how many.
 */
public class ClientDeliveryNoteLineScan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ClientDeliveryNoteLine clientDeliveryNoteLine;
	/**
	 * Kept separately from the line's own delivery note, so it is not derived from that note's
	 * batch; null until set.
	 */
	private Batch inscanBatch;
	/**
	 * A java.sql.Timestamp, so the time of day is kept, unlike the Date fields of the delivery
	 * note.
	 */
	private Timestamp inscanTimestamp;
	private int quantity;

	public ClientDeliveryNoteLineScan() {
		super();
		fillDefaultValues();
	}

	public ClientDeliveryNoteLineScan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientDeliveryNoteLine = null;
		inscanBatch = null;
		inscanTimestamp = null;
		quantity = 0;
	}

	public ClientDeliveryNoteLine getClientDeliveryNoteLine() {
		return clientDeliveryNoteLine;
	}

	public void setClientDeliveryNoteLine(ClientDeliveryNoteLine clientDeliveryNoteLine) {
		this.clientDeliveryNoteLine = clientDeliveryNoteLine;
	}

	public Batch getInscanBatch() {
		return inscanBatch;
	}

	public void setInscanBatch(Batch inscanBatch) {
		this.inscanBatch = inscanBatch;
	}

	public Timestamp getInscanTimestamp() {
		return inscanTimestamp;
	}

	public void setInscanTimestamp(Timestamp inscanTimestamp) {
		this.inscanTimestamp = inscanTimestamp;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
