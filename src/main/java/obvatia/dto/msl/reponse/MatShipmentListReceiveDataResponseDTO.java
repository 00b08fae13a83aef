/*
 * Pairs one ShipmentListMatDTO with a list of ReceiveShipmentListMatLineDTO lines, on top of the
 * inherited error code.
 */
package obvatia.dto.msl.reponse;

import obvatia.dto.msl.ShipmentListMatDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * What the mat shipment list app needs to receive a mat shipment list.
 */
public class MatShipmentListReceiveDataResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	private ShipmentListMatDTO shipmentListMat;

	/**
	 * Starts as an empty list and becomes null only if setLines passes null; the getter returns
	 * this live list.
	 */
	private List<ReceiveShipmentListMatLineDTO> lines = new ArrayList<>();

	public ShipmentListMatDTO getShipmentListMat() {
		return shipmentListMat;
	}

	public void setShipmentListMat(ShipmentListMatDTO shipmentListMat) {
		this.shipmentListMat = shipmentListMat;
	}

	public List<ReceiveShipmentListMatLineDTO> getLines() {
		return lines;
	}

	public void setLines(List<ReceiveShipmentListMatLineDTO> lines) {
		this.lines = lines;
	}
}
