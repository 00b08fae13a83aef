package obvatia.dto.msl.reponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The mat shipment lists found for a search of the mat shipment list app.
 */
public class MatShipmentListResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Empty, not null, until the setter replaces it; the getter returns this list itself.
	 */
	private List<MatShipmentListDTO> shipmentLists = new ArrayList<>();

	public List<MatShipmentListDTO> getShipmentLists() {
		return shipmentLists;
	}

	public void setShipmentLists(List<MatShipmentListDTO> shipmentLists) {
		this.shipmentLists = shipmentLists;
	}
}
