/*
 * Carries the three inputs for a new mat shipment list: the ship-by and ship-to business unit IDs
 * and a ship date.
 */
package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request of the mat shipment list app to add a mat shipment list.
 */
public class AddShipmentListMatRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both unit IDs are primitive longs, so a unit that was never set arrives as 0 rather than
	 * null.
	 */
	private long shipByBusinessUnitId;

	private long shipToBusinessUnitId;

	/**
	 * A plain long, as in ShipmentListMatDTO; it is not converted or checked here and reads 0 when
	 * unset.
	 */
	private long shipDate;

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
