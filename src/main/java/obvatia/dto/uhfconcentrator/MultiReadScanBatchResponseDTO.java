package obvatia.dto.uhfconcentrator;

import java.io.Serializable;

/**
 * The answer to a UHF concentrator that created a multi-read scan batch: the ID of the batch.
 */
public class MultiReadScanBatchResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long multiReadScanBatchID;

	/**
	 * The ID is fixed at construction and has no setter, so the response cannot change afterwards.
	 */
	public MultiReadScanBatchResponseDTO(long multiReadScanBatchID) {
		this.multiReadScanBatchID = multiReadScanBatchID;
	}

	public long getMultiReadScanBatchID() {
		return multiReadScanBatchID;
	}
}
