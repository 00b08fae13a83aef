/*
 * Holds the header of one shipment between two business units: its number, sender, receiver, ship
 * date, status and lines. Both constructors run fillDefaultValues, so the line list starts as
 * null, not as an empty list. The class does not validate status, dates or units; it only keeps
 * what the setters receive.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;
import java.util.List;

/**
 * A shipment list: the garments one business unit ships to another in transport units, with its
 * number, ship date and status (0 open, 1 closed, 2 received on stock).
 */
public class ShipmentList extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long shipmentListNumber;

	private BusinessUnit shipByBusinessUnit;

	private BusinessUnit shipToBusinessUnit;

	/**
	 * A java.sql.Date, so it keeps a date without a time of day; it is null until set.
	 */
	private Date shipDate;

	/**
	 * A plain int with no check; any value, including ones outside the documented codes, is
	 * stored.
	 */
	private int status;

	/**
	 * Null by default, so callers must test for null before iterating.
	 */
	private List<ShipmentListLine> shipmentListLines;

	public ShipmentList() {
		this(-1L);
	}

	public ShipmentList(long ID) {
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
		// Sets the list back to null rather than clearing it, so a list shared with a caller is
		// not emptied.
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

	public List<ShipmentListLine> getShipmentListLines() {
		return shipmentListLines;
	}

	/**
	 * Keeps the caller's list object itself. Later changes to that list show through
	 * getShipmentListLines, and the lines' own back references are not updated here.
	 */
	public void setShipmentListLines(List<ShipmentListLine> shipmentListLines) {
		this.shipmentListLines = shipmentListLines;
	}
}
