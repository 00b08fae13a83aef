/*
 * Print request for a mat shipment list, identified by both an internal ID and a list number, with
 * a printer name, on top of LPSBasicDTO.
 */
package obvatia.rest.dtos.printing;

public class LPSMatShipmentListDTO extends LPSBasicDTO {
	/**
	 * The ID and the number are separate longs, both 0 until set; neither is derived from the
	 * other here.
	 */
	private long matShipmentListID;
	private long matShipmentListNumber;
	private String printerName;

	public long getMatShipmentListID() {
		return matShipmentListID;
	}
	public void setMatShipmentListID(long matShipmentListID) {
		this.matShipmentListID = matShipmentListID;
	}

	public long getMatShipmentListNumber() {
		return matShipmentListNumber;
	}
	public void setMatShipmentListNumber(long matShipmentListNumber) {
		this.matShipmentListNumber = matShipmentListNumber;
	}
	public String getPrinterName() {
		return printerName;
	}
	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

}
