package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A period of a year in which item losses are counted: its number, the date it ends and its number of
 * days.
 */
public class LossPeriods extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int year;

	/**
	 * Number of the period within its year; 0 until set.
	 */
	private int period;

	private Date periodEndDate;

	/**
	 * Stored beside the end date; nothing here derives one from the other.
	 */
	private int daysInPeriod;

	public LossPeriods() {
		super();
		fillDefaultValues();
	}

	public LossPeriods(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// 0 marks year, period and days as not set; the end date stays null.
		year = 0;
		period = 0;
		periodEndDate = null;
		daysInPeriod = 0;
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

	public Date getPeriodEndDate() {
		return periodEndDate;
	}

	public void setPeriodEndDate(Date periodEndDate) {
		this.periodEndDate = periodEndDate;
	}

	public int getDaysInPeriod() {
		return daysInPeriod;
	}

	public void setDaysInPeriod(int daysInPeriod) {
		this.daysInPeriod = daysInPeriod;
	}
}
