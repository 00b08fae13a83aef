/*
 * Carries one scanned ID code for a shipment list, plus an undo flag, as a mutable serializable
 * bean.
 */
package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A scanned carry unit to receive on a mat shipment list.
 */
public class ReceiveOneByOneScanMatCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long shipmentListMatId;

	private String idCode;

	/**
	 * Defaults to false, so a request built without calling setUndo reads as not being an undo.
	 */
	private boolean undo;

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

	public boolean isUndo() {
		return undo;
	}

	public void setUndo(boolean undo) {
		this.undo = undo;
	}
}
