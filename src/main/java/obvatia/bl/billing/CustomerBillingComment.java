/*
 * Stores one billing comment of a customer as plain fields; the customer is held by its ID alone,
 * and the class is tagged as a child object through IPOChild.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A comment printed on the invoices (type 1) or statements (type 2) of a customer while its period
 * runs.
 */
public class CustomerBillingComment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the values for the type field; setType does not check against them.
	 */
	public static final int TYPE_INVOICE = 1;

	public static final int TYPE_STATEMENT = 2;

	private long customerID;
	private int type;
	private String description;
	private Date startDate;
	private Date endDate;

	public CustomerBillingComment() {
		super();
		fillDefaultValues();
	}

	public CustomerBillingComment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		// Type 0 matches neither TYPE_INVOICE nor TYPE_STATEMENT, so a new comment belongs to no
		// document until setType is called; the customer ID starts at -1 and the dates at null.
		type = 0;
		description = null;
		startDate = null;
		endDate = null;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
}
