package obvatia.dto.msl.reponse;

import obvatia.dto.msl.ShipmentListMatDTO;

/**
 * One mat shipment list, loaded by its ID, for the mat shipment list app.
 */
public class ShipmentListMatResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; nothing here ties it to the inherited error code.
	 */
	private ShipmentListMatDTO shipmentListMat;

	public ShipmentListMatDTO getShipmentListMat() {
		return shipmentListMat;
	}

	public void setShipmentListMat(ShipmentListMatDTO shipmentListMat) {
		this.shipmentListMat = shipmentListMat;
	}
}
