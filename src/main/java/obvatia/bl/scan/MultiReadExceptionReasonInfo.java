package obvatia.bl.scan;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A reason for which a multi-read batch rejected an item, with the batch and the time of the scan.
 */
public class MultiReadExceptionReasonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All fields are final: an info is built whole and not changed afterwards.
	 */
	private final long multiReadScanBatchID;

	private final Timestamp scanTimestamp;

	private final MultiReadExceptionReason exceptionReason;

	/**
	 * No checks: the timestamp and the reason may be null as given.
	 */
	public MultiReadExceptionReasonInfo(long multiReadScanBatchID, Timestamp scanTimestamp, MultiReadExceptionReason exceptionReason) {
		this.multiReadScanBatchID = multiReadScanBatchID;
		this.scanTimestamp = scanTimestamp;
		this.exceptionReason = exceptionReason;
	}

	public long getMultiReadScanBatchID() {
		return multiReadScanBatchID;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public MultiReadExceptionReason getExceptionReason() {
		return exceptionReason;
	}
}
