/*
 * Records one container read in a batch, pointing at the batch by its long ID, with a sub-batch
 * number and an ID code. Both constructors call fillDefaultValues, so the batch ID starts at -1,
 * the sub-batch at 0 and the code at null.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/**
 * A container tag read in a multi-read scan batch: the sub-batch and the ID code of the container.
 */
public class MultiReadScanBatchContKnt extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long multiReadScanBatchID;

	/**
	 * The default is 0, so an unset record cannot be told apart from sub-batch 0 by this field
	 * alone.
	 */
	private int subBatchNr;

	private String idCode;

	public MultiReadScanBatchContKnt() {
		super();
		fillDefaultValues();
	}

	public MultiReadScanBatchContKnt(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		multiReadScanBatchID = -1;
		subBatchNr = 0;
		idCode = null;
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

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
