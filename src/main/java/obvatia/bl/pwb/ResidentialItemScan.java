/*
 * Holds one scan record as a plain mutable bean. The no-argument constructor passes -1 to the ID
 * constructor, and that constructor calls fillDefaultValues, so every field starts null until a
 * loader or caller sets it. Each getter returns exactly the reference its setter stored, without
 * copying or checks, so the Timestamp and the linked objects are shared with whoever passed them
 * in.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.TransactionType;

import java.sql.Timestamp;

/**
 * A scan of a unique residential item (row of RESIDENTIALITEMSCAN): the transaction type and
 * workstation it was scanned with and when, the batch it was scanned in and the client delivery
 * note line it was delivered on.
 */
public class ResidentialItemScan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private UniqueResidentialItem uniqueResidentialItem;

	private TransactionType transactionType;

	private Workstation workstation;

	private Timestamp scanDate;

	private Batch batch;

	private ClientDeliveryNoteLine clientDeliveryNoteLine;

	public ResidentialItemScan() {
		// Delegating leaves the ID constructor as the one place that calls fillDefaultValues.
		this(-1L);
	}

	public ResidentialItemScan(long ID) {
		super(ID);
		// fillDefaultValues is public, so calling it again later clears every link back to null.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueResidentialItem = null;
		transactionType = null;
		workstation = null;
		// A null scanDate means no time has been set; getScanDate then returns null, not the
		// current time.
		scanDate = null;
		batch = null;
		// This link stays null for a scan that has not been set to a client delivery note line.
		clientDeliveryNoteLine = null;
	}

	public UniqueResidentialItem getUniqueResidentialItem() {
		return uniqueResidentialItem;
	}

	public void setUniqueResidentialItem(UniqueResidentialItem uniqueResidentialItem) {
		this.uniqueResidentialItem = uniqueResidentialItem;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public Timestamp getScanDate() {
		return scanDate;
	}

	public void setScanDate(Timestamp scanDate) {
		this.scanDate = scanDate;
	}

	public Batch getBatch() {
		return batch;
	}

	public void setBatch(Batch batch) {
		this.batch = batch;
	}

	public ClientDeliveryNoteLine getClientDeliveryNoteLine() {
		return clientDeliveryNoteLine;
	}

	public void setClientDeliveryNoteLine(ClientDeliveryNoteLine clientDeliveryNoteLine) {
		this.clientDeliveryNoteLine = clientDeliveryNoteLine;
	}
}
