/*
 * Holds the header of one operating room shipment between two business units: number, sender,
 * receiver, ship date, status and lines. It mirrors ShipmentList but holds ShipmentListLineOR
 * lines. Both constructors run fillDefaultValues, so the lines start as null. No field is
 * validated; setters store what they get.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;
import java.util.List;

/**
 * A shipment list of the operating room service: the sterile and non sterile packs one business
 * unit ships to another, with its number, ship date and status (0 open, 1 completed, 2 closed).
 */
public class ShipmentListOR extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long shipmentListNumber;

	private BusinessUnit shipByBusinessUnit;

	private BusinessUnit shipToBusinessUnit;

	/**
	 * A java.sql.Date, so it keeps a date without a time of day; it is null until set.
	 */
	private Date shipDate;

	/**
	 * A plain int with no check; any value is stored.
	 */
	private int status;

	/**
	 * Null by default rather than empty, so callers must test for null before iterating.
	 */
	private List<ShipmentListLineOR> shipmentListLines;

	public ShipmentListOR() {
		this(-1L);
	}

	public ShipmentListOR(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		shipmentListNumber = 0;
		shipByBusinessUnit = null;
		shipToBusinessUnit = null;
		shipDate = null;
		status = 0;
		shipmentListLines = null;
	}

	public long getShipmentListNumber() {
		return shipmentListNumber;
	}

	public void setShipmentListNumber(long shipmentListNumber) {
		this.shipmentListNumber = shipmentListNumber;
	}

	public BusinessUnit getShipByBusinessUnit() {
		return shipByBusinessUnit;
	}

	public void setShipByBusinessUnit(BusinessUnit shipByBusinessUnit) {
		this.shipByBusinessUnit = shipByBusinessUnit;
	}

	public BusinessUnit getShipToBusinessUnit() {
		return shipToBusinessUnit;
	}

	public void setShipToBusinessUnit(BusinessUnit shipToBusinessUnit) {
		this.shipToBusinessUnit = shipToBusinessUnit;
	}

	public Date getShipDate() {
		return shipDate;
	}

	public void setShipDate(Date shipDate) {
		this.shipDate = shipDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ShipmentListLineOR> getShipmentListLines() {
		return shipmentListLines;
	}

	/**
	 * Keeps the caller's list object itself; the lines' back references are not set here.
	 */
	public void setShipmentListLines(List<ShipmentListLineOR> shipmentListLines) {
		this.shipmentListLines = shipmentListLines;
	}
}
