/*
 * Stores one read within a batch as a persistent bean: the batch and sub-batch, the raw barcode,
 * the item and bundle it matched, a rejection reason ID and the read time. The per-process
 * contents classes extend it and add no fields. Both constructors run fillDefaultValues. The
 * batch, item, bundle and reason IDs start at -1, the sub-batch at 0, and the barcode and time at
 * null.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * An item read in a multi-read scan batch: the sub-batch, the barcode read, the unique item and the
 * bundle it belongs to, and the reason the item was rejected (-1 when accepted).
 */
public class MultiReadScanBatchContents extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long multiReadScanBatchID;

	private int subBatchNr;

	/**
	 * The barcode is kept as read, apart from uniqueItemID, so a read can hold a barcode while its
	 * item ID is still -1.
	 */
	private String barcode;

	private long uniqueItemID;

	private long bundleID;

	/**
	 * Holds the reason as a long ID rather than an object; the default of -1 marks a read with no
	 * rejection reason set.
	 */
	private long exceptionReasonID;

	private Timestamp scanTimestamp;

	public MultiReadScanBatchContents() {
		super();
		fillDefaultValues();
	}

	public MultiReadScanBatchContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		multiReadScanBatchID = -1;
		subBatchNr = 0;
		barcode = null;
		uniqueItemID = -1;
		bundleID = -1;
		exceptionReasonID = -1;
		scanTimestamp = null;
	}

	public long getMultiReadScanBatchID() {
		return multiReadScanBatchID;
	}

	public void setMultiReadScanBatchID(long multiReadScanBatchID) {
		this.multiReadScanBatchID = multiReadScanBatchID;
	}

	public int getSubBatchNr() {
		return subBatchNr;
	}

	public void setSubBatchNr(int subBatchNr) {
		this.subBatchNr = subBatchNr;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public long getBundleID() {
		return bundleID;
	}

	public void setBundleID(long bundleID) {
		this.bundleID = bundleID;
	}

	public long getExceptionReasonID() {
		return exceptionReasonID;
	}

	public void setExceptionReasonID(long exceptionReasonID) {
		this.exceptionReasonID = exceptionReasonID;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(Timestamp scanTimestamp) {
		this.scanTimestamp = scanTimestamp;
	}
}
