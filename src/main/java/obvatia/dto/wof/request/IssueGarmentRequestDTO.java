package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The request of a work order fulfillment device to issue a garment, from stock or from a receive-
 * in-stock history (ID above 0).
 */
public class IssueGarmentRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long receiveInStockHistoryID;

	public long getReceiveInStockHistoryID() {
		return receiveInStockHistoryID;
	}

	public void setReceiveInStockHistoryID(long receiveInStockHistoryID) {
		this.receiveInStockHistoryID = receiveInStockHistoryID;
	}
}
