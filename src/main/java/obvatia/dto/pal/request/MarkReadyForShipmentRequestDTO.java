package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to mark a carry unit ready for shipment.
 */
public class MarkReadyForShipmentRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads as 0 if never set, since a long cannot be null.
	 */
	private long matSortPositionId;

	public long getMatSortPositionId() {
		return matSortPositionId;
	}

	public void setMatSortPositionId(long matSortPositionId) {
		this.matSortPositionId = matSortPositionId;
	}
}
