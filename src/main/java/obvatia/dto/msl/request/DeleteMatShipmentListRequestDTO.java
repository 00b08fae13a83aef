/*
 * Names the mat shipment list to delete by its ID alone; the ID reads 0 when not set.
 */
package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request to delete a mat shipment list.
 */
public class DeleteMatShipmentListRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long shipmentListMatId;

	public long getShipmentListMatId() {
		return shipmentListMatId;
	}

	public void setShipmentListMatId(long shipmentListMatId) {
		this.shipmentListMatId = shipmentListMatId;
	}
}
