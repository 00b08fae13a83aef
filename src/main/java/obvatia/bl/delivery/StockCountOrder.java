/*
 * Flat row for the stock counting overview. For the customer, department and distribution point,
 * it copies each one's ID, number and name or description into plain fields instead of holding
 * linked objects, so reading a row needs no linked object. The status constants name the values of
 * status, and the count date, received time and skipped flag complete the row.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A stock count order as the stock counting overview shows it: the count of a distribution point
 * of a customer for a count date, by the internet order it was received with (its ID, -1 while it is
 * expected), when it was received, its status (one of the STATUS_ constants) and whether it was
 * skipped (1) or not (0).
 */
public class StockCountOrder extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The values 0 to 5 for status. fillDefaultValues sets status to 0, which is STATUS_EXPECTED,
	 * so a new order counts as expected until its status is set.
	 */
	public static final int STATUS_EXPECTED = 0;

	public static final int STATUS_RECEIVED = 1;

	public static final int STATUS_NOT_EXPECTED = 2;

	public static final int STATUS_WRONG_DAY = 3;

	public static final int STATUS_SOILED_COUNT = 4;

	public static final int STATUS_PROCESSED = 5;

	/**
	 * -1 after fillDefaultValues, like departmentID and distributionPointID, while the matching
	 * numbers start at 0. So -1, not 0, marks an ID that has not been set.
	 */
	private long customerID;

	private long customerNumber;

	private String customerName;

	private long departmentID;

	private long departmentNumber;

	private String departmentDescription;

	private long distributionPointID;

	private long distributionPointNumber;

	private String distributionPointDescription;

	private Date countDate;

	/**
	 * Time of receipt, kept apart from countDate, which holds only a date; both start null.
	 */
	private Timestamp receivedTimestamp;

	private int status;

	/**
	 * An int rather than a boolean: 1 for a skipped order and 0 otherwise, with 0 after
	 * fillDefaultValues; setSkippedOrder stores any other int without a check.
	 */
	private int skippedOrder;

	public StockCountOrder() {
		this(-1L);
	}

	public StockCountOrder(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		customerNumber = 0;
		customerName = null;
		departmentID = -1;
		departmentNumber = 0;
		departmentDescription = null;
		distributionPointID = -1;
		distributionPointNumber = 0;
		distributionPointDescription = null;
		countDate = null;
		receivedTimestamp = null;
		status = 0;
		skippedOrder = 0;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public long getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public String getDepartmentDescription() {
		return departmentDescription;
	}

	public void setDepartmentDescription(String departmentDescription) {
		this.departmentDescription = departmentDescription;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getDistributionPointNumber() {
		return distributionPointNumber;
	}

	public void setDistributionPointNumber(long distributionPointNumber) {
		this.distributionPointNumber = distributionPointNumber;
	}

	public String getDistributionPointDescription() {
		return distributionPointDescription;
	}

	public void setDistributionPointDescription(String distributionPointDescription) {
		this.distributionPointDescription = distributionPointDescription;
	}

	public Date getCountDate() {
		return countDate;
	}

	public void setCountDate(Date countDate) {
		this.countDate = countDate;
	}

	public Timestamp getReceivedTimestamp() {
		return receivedTimestamp;
	}

	public void setReceivedTimestamp(Timestamp receivedTimestamp) {
		this.receivedTimestamp = receivedTimestamp;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Stores any int; the value is not checked against the STATUS_ constants.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getSkippedOrder() {
		return skippedOrder;
	}

	public void setSkippedOrder(int skippedOrder) {
		this.skippedOrder = skippedOrder;
	}
}
