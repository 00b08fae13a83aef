/*
 * Carries one row of the shipment list overview: list ID and number, ship-by and ship-to business
 * unit names, ship date, status and a carry unit count. Unlike ShipmentListMatDTO, it holds no
 * business unit IDs and no carry units, only their number. It does not extend MSLBasicResponseDTO,
 * and MatShipmentListResponseDTO holds a list of these rows.
 */
package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * A mat shipment list as the overview of the mat shipment list app lists it.
 */
public class MatShipmentListDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private long shipmentListNumber;

	private String shipByBusinessUnit;

	private String shipToBusinessUnit;

	private long shipDate;

	private int status;

	/**
	 * A count stored as given rather than computed from any list; it reads 0 when unset.
	 */
	private int numberOfCarryUnits;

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

	public String getShipByBusinessUnit() {
		return shipByBusinessUnit;
	}

	public void setShipByBusinessUnit(String shipByBusinessUnit) {
		this.shipByBusinessUnit = shipByBusinessUnit;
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

	public int getNumberOfCarryUnits() {
		return numberOfCarryUnits;
	}

	public void setNumberOfCarryUnits(int numberOfCarryUnits) {
		this.numberOfCarryUnits = numberOfCarryUnits;
	}
}
