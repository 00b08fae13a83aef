package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request for one mat shipment list by its ID.
 */
public class ShipmentListMatRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when never set, and this class does not reject that.
	 */
	private long shipmentListMatId;

	public long getShipmentListMatId() {
		return shipmentListMatId;
	}

	public void setShipmentListMatId(long shipmentListMatId) {
		this.shipmentListMatId = shipmentListMatId;
	}
}
