/*
 * Holds one straight even return as plain values: the IDs of the customer, department, reuse item,
 * route control, stop, delivery point and packing note line, the delivery date, the two quantities
 * and the closed flag. The related records are kept as long IDs rather than object references, so
 * loading them is left to callers. Nothing here compares the quantities or sets closed by itself;
 * each value changes only through its own setter.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A straight even return: items of a reuse item delivered to a customer's department at a stop
 * of a route control that are to be picked up again in the same number. It stays outstanding
 * until the picked-up quantity closes it.
 */
public class StraightEvenReturn extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Every ID field uses -1 as its unset value, which fillDefaultValues sets.
	 */
	private long customerID;
	private long departmentID;
	private long reuseItemID;
	private long routeControlID;
	private long stopID;
	private long deliveryPointID;
	private long packingNoteLineID;
	private Date deliveryDate;
	private long deliveredQuantity;
	private long pickedUpQuantity;
	private boolean closed;

	public StraightEvenReturn() {
		this(-1L);
	}

	public StraightEvenReturn(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets only the fields declared here: IDs to -1, the date to null, both quantities to 0 and
	 * closed to false. Calling it on a loaded record leaves an open return with nothing delivered
	 * or picked up.
	 */
	@Override
	public void fillDefaultValues() {
		customerID = -1;
		departmentID = -1;
		reuseItemID = -1;
		routeControlID = -1;
		stopID = -1;
		deliveryPointID = -1;
		packingNoteLineID = -1;
		deliveryDate = null;
		deliveredQuantity = 0;
		pickedUpQuantity = 0;
		closed = false;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public long getReuseItemID() {
		return reuseItemID;
	}

	public void setReuseItemID(long reuseItemID) {
		this.reuseItemID = reuseItemID;
	}

	public long getRouteControlID() {
		return routeControlID;
	}

	public void setRouteControlID(long routeControlID) {
		this.routeControlID = routeControlID;
	}

	public long getStopID() {
		return stopID;
	}

	public void setStopID(long stopID) {
		this.stopID = stopID;
	}

	public long getDeliveryPointID() {
		return deliveryPointID;
	}

	public void setDeliveryPointID(long deliveryPointID) {
		this.deliveryPointID = deliveryPointID;
	}

	public long getPackingNoteLineID() {
		return packingNoteLineID;
	}

	public void setPackingNoteLineID(long packingNoteLineID) {
		this.packingNoteLineID = packingNoteLineID;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public long getDeliveredQuantity() {
		return deliveredQuantity;
	}

	public void setDeliveredQuantity(long deliveredQuantity) {
		this.deliveredQuantity = deliveredQuantity;
	}

	public long getPickedUpQuantity() {
		return pickedUpQuantity;
	}

	public void setPickedUpQuantity(long pickedUpQuantity) {
		this.pickedUpQuantity = pickedUpQuantity;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Does not check the quantities, so a return with 5 delivered and 3 picked up can still be
	 * marked closed, and a closed one can be reopened.
	 */
	public void setClosed(boolean closed) {
		this.closed = closed;
	}
}
