/*
 * Holds a remark with its plant, optional customer and period as a persistent record with plain
 * accessors. Choosing which remark goes on a note is not done here.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A remark printed on the delivery notes of a plant, or of one customer of it, in a period
 * (DELIVERYNOTEREMARK).
 */
public class DeliveryNoteRemark extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long plantID;

	/**
	 * -1 by default; the accessors do not check it against plantID.
	 */
	private long customerID;

	private String remark;

	/**
	 * Start and end of the period. Both are null by default, and nothing here checks that fromDate
	 * comes before toDate.
	 */
	private Date fromDate;

	private Date toDate;

	private boolean active;

	public DeliveryNoteRemark() {
		super();
		fillDefaultValues();
	}

	public DeliveryNoteRemark(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plantID = -1;
		customerID = -1;
		remark = null;
		fromDate = null;
		toDate = null;
		active = true;
	}

	public long getPlantID() {
		return plantID;
	}

	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
