/*
 * Returns the saved mat shipment list as a ShipmentListMatDTO next to the inherited error code;
 * the field stays null until setShipmentListMat is called.
 */
package obvatia.dto.msl.reponse;

import obvatia.dto.msl.ShipmentListMatDTO;

/**
 * The answer to saving a mat shipment list.
 */
public class SaveMatShipmentListResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	private ShipmentListMatDTO shipmentListMat;

	public ShipmentListMatDTO getShipmentListMat() {
		return shipmentListMat;
	}

	public void setShipmentListMat(ShipmentListMatDTO shipmentListMat) {
		this.shipmentListMat = shipmentListMat;
	}
}
