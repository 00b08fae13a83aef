package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A remark printed on the client delivery notes of a customer from a start date to an end date; the
 * customer and the start date are its key.
 */
public class CustomerClientDelNoteRemark extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 until the customer is set.
	 */
	private long customerID;
	/**
	 * Kept by reference; java.sql.Date is mutable, so changing the object after the set changes
	 * the key.
	 */
	private Date startDate;
	/**
	 * Null by default and not checked to be on or after startDate.
	 */
	private Date endDate;
	private String remark;

	public CustomerClientDelNoteRemark() {
		super();
		fillDefaultValues();
	}

	public CustomerClientDelNoteRemark(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		startDate = null;
		endDate = null;
		remark = null;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
