package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request for what is needed to receive a mat shipment list.
 */
public class MatShipmentListReceiveDataRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when never set; the answer carries the list and its lines.
	 */
	private long shipmentListMatId;

	public long getShipmentListMatId() {
		return shipmentListMatId;
	}

	public void setShipmentListMatId(long shipmentListMatId) {
		this.shipmentListMatId = shipmentListMatId;
	}
}
