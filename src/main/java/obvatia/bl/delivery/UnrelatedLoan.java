/*
 * Records one loan as plain values: the customer, business unit and reuse item by ID, a fractional
 * quantity, the route code and packing note reference as strings, the packing date and whether the
 * count was manual. No object references are stored, so each related record must be looked up
 * elsewhere by its ID or code.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A loan of reuse items to a customer that no delivery covers: the quantity counted on a packing
 * date for a planned route and packing note, by hand or from a packing note line.
 */
public class UnrelatedLoan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;
	private long businessUnitID;
	private long reuseItemID;
	/**
	 * A double, unlike the whole-number quantities of StraightEvenReturn, so a quantity such as
	 * 2.5 is kept as given.
	 */
	private double quantity;
	private String plannedRouteCode;
	private String refPackingNote;
	private Date packingDate;
	private boolean manualCount;
	/**
	 * -1 when no packing note line is set. This class does not tie it to manualCount, so a manual
	 * count may still carry a line ID.
	 */
	private long packingNoteLineID;

	public UnrelatedLoan() {
		this(-1L);
	}

	public UnrelatedLoan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		businessUnitID = -1;
		reuseItemID = -1;
		quantity = 0;
		plannedRouteCode = null;
		refPackingNote = null;
		packingDate = null;
		manualCount = false;
		packingNoteLineID = -1;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	public long getReuseItemID() {
		return reuseItemID;
	}

	public void setReuseItemID(long reuseItemID) {
		this.reuseItemID = reuseItemID;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public String getPlannedRouteCode() {
		return plannedRouteCode;
	}

	public void setPlannedRouteCode(String plannedRouteCode) {
		this.plannedRouteCode = plannedRouteCode;
	}

	public String getRefPackingNote() {
		return refPackingNote;
	}

	public void setRefPackingNote(String refPackingNote) {
		this.refPackingNote = refPackingNote;
	}

	public Date getPackingDate() {
		return packingDate;
	}

	public void setPackingDate(Date packingDate) {
		this.packingDate = packingDate;
	}

	public boolean isManualCount() {
		return manualCount;
	}

	public void setManualCount(boolean manualCount) {
		this.manualCount = manualCount;
	}

	public long getPackingNoteLineID() {
		return packingNoteLineID;
	}

	public void setPackingNoteLineID(long packingNoteLineID) {
		this.packingNoteLineID = packingNoteLineID;
	}
}
