package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A stock count schedule of a customer as the web shows it: the department and the count day of
 * one schedule.
 */
public class StockCountScheduleWeb extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;
	private long departmentID;
	private long countDayID;

	/**
	 * The default ID is -1, the same value the ID fields use when unset.
	 */
	public StockCountScheduleWeb() {
		this(-1L);
	}

	public StockCountScheduleWeb(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// All three IDs use -1, not 0, to mark that they are unset.
		customerID = -1;
		departmentID = -1;
		countDayID = -1;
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

	public long getCountDayID() {
		return countDayID;
	}

	public void setCountDayID(long countDayID) {
		this.countDayID = countDayID;
	}
}
