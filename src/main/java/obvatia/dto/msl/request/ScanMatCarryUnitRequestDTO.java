package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A carry unit of mats scanned in the mat shipment list app.
 */
public class ScanMatCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long shipmentListMatId;

	/**
	 * Null until set; the list ID reads 0 when never set.
	 */
	private String idCode;

	public long getShipmentListMatId() {
		return shipmentListMatId;
	}

	public void setShipmentListMatId(long shipmentListMatId) {
		this.shipmentListMatId = shipmentListMatId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
