/*
 * Holds one accounting period of a year as a persisted row: the year, the period number and its
 * first and last dates, only stored and returned, with no check that the dates follow each other.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * An accounting period: period number within a year, with its first and last day (row of
 * PERIOD).
 */
public class Period extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int year;
	private int period;
	private Date startDate;
	private Date endDate;

	public Period() {
		this(-1L);
	}

	public Period(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new period has year and number 0 and no dates, so both dates stay null until set.
		year = 0;
		period = 0;
		startDate = null;
		endDate = null;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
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
