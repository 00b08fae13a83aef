/*
 * Carries the edited header of a mat shipment list as a mutable serializable bean: its ID, the
 * shipping and receiving business unit IDs and the ship date. Every field is a primitive long and
 * reads 0 when unset.
 */
package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A mat shipment list to save, as the mat shipment list app edited it.
 */
public class SaveMatShipmentListRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifies the list that the other values belong to; as a primitive it is never null and
	 * reads 0 if not set.
	 */
	private long shipmentListMatId;

	private long shipByBusinessUnitId;

	private long shipToBusinessUnitId;

	/**
	 * The ship date travels as a long and this class does no conversion, so the sender and the
	 * receiver must agree on its unit.
	 */
	private long shipDate;

	public long getShipmentListMatId() {
		return shipmentListMatId;
	}

	public void setShipmentListMatId(long shipmentListMatId) {
		this.shipmentListMatId = shipmentListMatId;
	}

	public long getShipByBusinessUnitId() {
		return shipByBusinessUnitId;
	}

	public void setShipByBusinessUnitId(long shipByBusinessUnitId) {
		this.shipByBusinessUnitId = shipByBusinessUnitId;
	}

	public long getShipToBusinessUnitId() {
		return shipToBusinessUnitId;
	}

	public void setShipToBusinessUnitId(long shipToBusinessUnitId) {
		this.shipToBusinessUnitId = shipToBusinessUnitId;
	}

	public long getShipDate() {
		return shipDate;
	}

	public void setShipDate(long shipDate) {
		this.shipDate = shipDate;
	}
}
