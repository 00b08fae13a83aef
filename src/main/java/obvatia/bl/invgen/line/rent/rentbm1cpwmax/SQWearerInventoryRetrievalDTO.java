/*
 * Holds the filter for fetching wearer inventory: customer, activities, invoicing business unit
 * and a from/to date range.
 */
package obvatia.bl.invgen.line.rent.rentbm1cpwmax;

import java.sql.Date;
import java.util.Collections;
import java.util.List;

public class SQWearerInventoryRetrievalDTO {

	private long customerID;

	/**
	 * Starts as the shared immutable empty list, so callers can iterate it without a null check,
	 * but must call setActivityIDList instead of adding to it, since adding throws
	 * UnsupportedOperationException.
	 */
	private List<Long> activityIDList = Collections.emptyList();

	private long invoiceBusinessUnitID;

	private Date fromDate;

	private Date toDate;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public List<Long> getActivityIDList() {
		return activityIDList;
	}

	public void setActivityIDList(List<Long> activityIDList) {
		this.activityIDList = activityIDList;
	}

	public long getInvoiceBusinessUnitID() {
		return invoiceBusinessUnitID;
	}

	public void setInvoiceBusinessUnitID(long invoiceBusinessUnit) {
		this.invoiceBusinessUnitID = invoiceBusinessUnit;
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
}
