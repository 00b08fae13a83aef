package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * An emblem of a work order line sent with the issue of a garment: the quantity put on it.
 */
public class WorkOrderLineEmblemInfoRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workOrderLineEmblemID;

	/**
	 * The number of this emblem put on the garment. There is no sign or range check here, so
	 * negatives pass.
	 */
	private int quantity;

	public long getWorkOrderLineEmblemID() {
		return workOrderLineEmblemID;
	}

	public void setWorkOrderLineEmblemID(long workOrderLineEmblemID) {
		this.workOrderLineEmblemID = workOrderLineEmblemID;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
