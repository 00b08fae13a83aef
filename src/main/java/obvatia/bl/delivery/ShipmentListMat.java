package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * A shipment list of mats (SHIPMENTLISTMAT): the mat containers that one business unit ships to
 * another on a date, by its number, with its lines; status tells whether it is open, closed or
 * completed.
 */
public class ShipmentListMat extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The list's own number, kept apart from its ID; 0 on a new list.
	 */
	private long shipmentListNumber;

	/**
	 * Ship-by and ship-to are separate references, set independently; both are null on a new list.
	 */
	private BusinessUnit shipByBusinessUnit;

	private BusinessUnit shipToBusinessUnit;

	private Date shipDate;

	/**
	 * Tells whether the list is open, closed or completed; a new list starts at 0, and the codes
	 * are not defined in this class.
	 */
	private int status;

	public ShipmentListMat() {
		this(-1L);
	}

	public ShipmentListMat(long ID) {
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
}
