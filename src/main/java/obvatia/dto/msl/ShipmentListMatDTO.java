/*
 * Holds one mat shipment list together with its carry units. It carries the list ID and number,
 * the ship-by and ship-to business units as both ID and name, a ship date, a status and a list of
 * MatCarryUnitDTO. The add, save, load and receive-data response DTOs each wrap one of these
 * objects.
 */
package obvatia.dto.msl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A mat shipment list as the mat shipment list app shows it.
 */
public class ShipmentListMatDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private long shipmentListNumber;

	private long shipByBusinessUnitId;

	private String shipByBusinessUnit;

	private long shipToBusinessUnitId;

	private String shipToBusinessUnit;

	/**
	 * A plain long rather than a date type; this class neither converts nor checks it.
	 */
	private long shipDate;

	/**
	 * A raw int code; no constants for its values are defined here.
	 */
	private int status;

	/**
	 * Starts as an empty ArrayList, so units can be added at once. The getter hands out this live
	 * list, so changes to it show in the DTO. setMatCarryUnits replaces the reference with
	 * whatever is passed, including null.
	 */
	private List<MatCarryUnitDTO> matCarryUnits = new ArrayList<>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getShipmentListNumber() {
		return shipmentListNumber;
	}

	public void setShipmentListNumber(long shipmentListNumber) {
		this.shipmentListNumber = shipmentListNumber;
	}

	public long getShipByBusinessUnitId() {
		return shipByBusinessUnitId;
	}

	public void setShipByBusinessUnitId(long shipByBusinessUnitId) {
		this.shipByBusinessUnitId = shipByBusinessUnitId;
	}

	public String getShipByBusinessUnit() {
		return shipByBusinessUnit;
	}

	public void setShipByBusinessUnit(String shipByBusinessUnit) {
		this.shipByBusinessUnit = shipByBusinessUnit;
	}

	public long getShipToBusinessUnitId() {
		return shipToBusinessUnitId;
	}

	public void setShipToBusinessUnitId(long shipToBusinessUnitId) {
		this.shipToBusinessUnitId = shipToBusinessUnitId;
	}

	public String getShipToBusinessUnit() {
		return shipToBusinessUnit;
	}

	public void setShipToBusinessUnit(String shipToBusinessUnit) {
		this.shipToBusinessUnit = shipToBusinessUnit;
	}

	public long getShipDate() {
		return shipDate;
	}

	public void setShipDate(long shipDate) {
		this.shipDate = shipDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<MatCarryUnitDTO> getMatCarryUnits() {
		return matCarryUnits;
	}

	public void setMatCarryUnits(List<MatCarryUnitDTO> matCarryUnits) {
		this.matCarryUnits = matCarryUnits;
	}
}
