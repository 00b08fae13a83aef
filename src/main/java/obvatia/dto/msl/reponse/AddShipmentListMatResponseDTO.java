package obvatia.dto.msl.reponse;

import obvatia.dto.msl.ShipmentListMatDTO;

/**
 * The answer of the mat shipment list app to adding a mat shipment list.
 */
public class AddShipmentListMatResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the setter is called; the inherited error code is set separately.
	 */
	private ShipmentListMatDTO shipmentListMat;

	public ShipmentListMatDTO getShipmentListMat() {
		return shipmentListMat;
	}

	public void setShipmentListMat(ShipmentListMatDTO shipmentListMat) {
		this.shipmentListMat = shipmentListMat;
	}
}
