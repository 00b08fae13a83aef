/*
 * Represents one batch read by a multi-read device as a persistent bean of plain values. It holds
 * the IDs of the business unit, workstation, transaction type, user and connected batch, plus a
 * virtual number, a status code and a creation time. Every reference is a long ID, never an
 * object. Both constructors call fillDefaultValues after the superclass constructor, which sets
 * every ID to -1, virtualNumber and status to 0 and the timestamp to null.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A batch of items read at once by a multi-read (UHF) device: where and for which transaction type it
 * was read, by which user, the batch it is connected to, its virtual number and its processing status.
 */
public class MultiReadScanBatch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long businessUnitID;

	private long workstationID;

	private long transactionTypeID;

	private long batchUserID;

	/**
	 * Starts at -1, so a batch keeps -1 here until a connected batch ID is set.
	 */
	private long connectedID;

	private int virtualNumber;

	/**
	 * A plain int with no fixed set of values in this class; a new batch starts at 0.
	 */
	private int status;

	private Timestamp creationTimestamp;

	public MultiReadScanBatch() {
		super();
		fillDefaultValues();
	}

	public MultiReadScanBatch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnitID = -1;
		workstationID = -1;
		transactionTypeID = -1;
		batchUserID = -1;
		connectedID = -1;
		virtualNumber = 0;
		status = 0;
		creationTimestamp = null;
	}

	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	public long getWorkstationID() {
		return workstationID;
	}

	public void setWorkstationID(long workstationID) {
		this.workstationID = workstationID;
	}

	public long getTransactionTypeID() {
		return transactionTypeID;
	}

	public void setTransactionTypeID(long transactionTypeID) {
		this.transactionTypeID = transactionTypeID;
	}

	public long getBatchUserID() {
		return batchUserID;
	}

	public void setBatchUserID(long batchUserID) {
		this.batchUserID = batchUserID;
	}

	public long getConnectedID() {
		return connectedID;
	}

	public void setConnectedID(long connectedID) {
		this.connectedID = connectedID;
	}

	public int getVirtualNumber() {
		return virtualNumber;
	}

	public void setVirtualNumber(int virtualNumber) {
		this.virtualNumber = virtualNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}
}
