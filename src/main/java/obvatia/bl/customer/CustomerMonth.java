/*
 * Stores one customer-defined month as a year, a month number and a start and end date. The
 * setters store values as given, so keeping the start before the end and the month number in range
 * is left to the callers.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A month as a customer defines it: for a year and month number, the date it starts and the date
 * it ends.
 */
public class CustomerMonth extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private int year;

	private int month;

	/**
	 * Can be null after fillDefaultValues, so readers must handle a month whose dates are not yet
	 * set.
	 */
	private Date startDate;

	private Date endDate;

	public CustomerMonth() {
		this(-1L);
	}

	public CustomerMonth(long ID) {
		super(ID);
		// Runs after super so that the defaults apply to every new object, whichever constructor
		// built it.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		year = 0;
		month = 0;
		startDate = null;
		endDate = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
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
