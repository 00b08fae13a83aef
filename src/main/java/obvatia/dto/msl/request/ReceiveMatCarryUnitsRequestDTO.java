package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request to receive all carry units of a mat shipment list at once.
 */
public class ReceiveMatCarryUnitsRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the list ID is sent, with no carry unit codes, unlike the one-by-one request.
	 */
	private long shipmentListMatId;

	public long getShipmentListMatId() {
		return shipmentListMatId;
	}

	public void setShipmentListMatId(long shipmentListMatId) {
		this.shipmentListMatId = shipmentListMatId;
	}
}
