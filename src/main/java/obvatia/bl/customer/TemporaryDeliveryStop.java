package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.time.LocalDate;
import java.time.temporal.IsoFields;

/**
 * A temporary stop of the deliveries of a standard delivery line, in one of three forms: from a
 * start to an end date; from a week of a year to a week of a year; or every year from a start week
 * to a stop week, with the week the garments return. For each form it says whether the rent
 * stops as well.
 */
public class TemporaryDeliveryStop extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private StandardDeliveryLine standardDeliveryLine;
	private Date startDate;
	private Date endDate;
	private boolean tempStopRentForDate;
	private int temporaryStopStartYear;
	private int temporaryStopStartYearWeek;
	private int temporaryStopEndYear;
	private int temporaryStopEndYearWeek;
	private boolean tempRentStopYearWeek;
	private int temporaryStopStartWeek;
	private int temporaryStopEndWeek;
	private int yearlyStopReturnWeek;
	private boolean tempRentStopWeek;

	public TemporaryDeliveryStop() {
		this(-1L);
	}

	public TemporaryDeliveryStop(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		standardDeliveryLine = null;
		startDate = null;
		endDate = null;
		tempStopRentForDate = false;
		temporaryStopStartYear = 0;
		temporaryStopStartYearWeek = 0;
		temporaryStopEndYear = 0;
		temporaryStopEndYearWeek = 0;
		tempRentStopYearWeek = false;
		temporaryStopStartWeek = 0;
		temporaryStopEndWeek = 0;
		yearlyStopReturnWeek = 0;
		tempRentStopWeek = false;
	}

	public StandardDeliveryLine getStandardDeliveryLine() {
		return standardDeliveryLine;
	}

	public void setStandardDeliveryLine(StandardDeliveryLine standardDeliveryLine) {
		this.standardDeliveryLine = standardDeliveryLine;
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

	public boolean isTempStopRentForDate() {
		return tempStopRentForDate;
	}

	public void setTempStopRentForDate(boolean tempStopRentForDate) {
		this.tempStopRentForDate = tempStopRentForDate;
	}

	public int getTemporaryStopStartYear() {
		return temporaryStopStartYear;
	}

	public void setTemporaryStopStartYear(int temporaryStopStartYear) {
		this.temporaryStopStartYear = temporaryStopStartYear;
	}

	public int getTemporaryStopStartYearWeek() {
		return temporaryStopStartYearWeek;
	}

	public void setTemporaryStopStartYearWeek(int temporaryStopStartYearWeek) {
		this.temporaryStopStartYearWeek = temporaryStopStartYearWeek;
	}

	public int getTemporaryStopEndYear() {
		return temporaryStopEndYear;
	}

	public void setTemporaryStopEndYear(int temporaryStopEndYear) {
		this.temporaryStopEndYear = temporaryStopEndYear;
	}

	public int getTemporaryStopEndYearWeek() {
		return temporaryStopEndYearWeek;
	}

	public void setTemporaryStopEndYearWeek(int temporaryStopEndYearWeek) {
		this.temporaryStopEndYearWeek = temporaryStopEndYearWeek;
	}

	public boolean isTempRentStopYearWeek() {
		return tempRentStopYearWeek;
	}

	public void setTempRentStopYearWeek(boolean tempRentStopYearWeek) {
		this.tempRentStopYearWeek = tempRentStopYearWeek;
	}

	public int getTemporaryStopStartWeek() {
		return temporaryStopStartWeek;
	}

	public void setTemporaryStopStartWeek(int temporaryStopStartWeek) {
		this.temporaryStopStartWeek = temporaryStopStartWeek;
	}

	public int getTemporaryStopEndWeek() {
		return temporaryStopEndWeek;
	}

	public void setTemporaryStopEndWeek(int temporaryStopEndWeek) {
		this.temporaryStopEndWeek = temporaryStopEndWeek;
	}

	public int getYearlyStopReturnWeek() {
		return yearlyStopReturnWeek;
	}

	public void setYearlyStopReturnWeek(int yearlyStopReturnWeek) {
		this.yearlyStopReturnWeek = yearlyStopReturnWeek;
	}

	public boolean isTempRentStopWeek() {
		return tempRentStopWeek;
	}

	public void setTempRentStopWeek(boolean tempRentStopWeek) {
		this.tempRentStopWeek = tempRentStopWeek;
	}

	/**
	 * @return true when the deliveries are stopped on the day (ISO weeks, both ends included)
	 */
	public boolean isStoppedOn(LocalDate day) {
		// A set start date makes the date form decide, whatever the week fields hold. A null end
		// date leaves the stop open ended. A null day throws a NullPointerException.
		if (startDate != null) {
			return !day.isBefore(startDate.toLocalDate()) && (endDate == null || !day.isAfter(endDate.toLocalDate()));
		}
		// These are ISO weeks, so a day in early January can count as week 52 or 53 of the year
		// before.
		int week = day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
		int year = day.get(IsoFields.WEEK_BASED_YEAR);
		if (temporaryStopStartYearWeek > 0) {
			// Year Y week 5 gives Y*100+5. Weeks never exceed 53, so week 2 of the next year
			// (Y*100+102) compares above week 52 of Y.
			int yearWeek = year * 100 + week;
			// An end week of 0 or less leaves the stop open ended from the start week.
			return yearWeek >= temporaryStopStartYear * 100 + temporaryStopStartYearWeek
					&& (temporaryStopEndYearWeek <= 0 || yearWeek <= temporaryStopEndYear * 100 + temporaryStopEndYearWeek);
		}
		if (temporaryStopStartWeek > 0) {
			// With no end week, only the start week itself is stopped. A start of 50 with end 0
			// stops week 50 alone, every year.
			int endWeek = temporaryStopEndWeek > 0 ? temporaryStopEndWeek : temporaryStopStartWeek;
			// A range such as week 50 to week 2 runs over the turn of the year.
			return temporaryStopStartWeek <= endWeek ? week >= temporaryStopStartWeek && week <= endWeek
					: week >= temporaryStopStartWeek || week <= endWeek;
		}
		// When no form is set, the deliveries are never stopped.
		return false;
	}

	/**
	 * @return true when the rent stops together with the deliveries, for the form the stop has
	 */
	public boolean isRentStopped() {
		// This checks the forms in the same order as isStoppedOn, so the rent flag it reads
		// belongs to the form that decides the stop.
		if (startDate != null) {
			return tempStopRentForDate;
		}
		if (temporaryStopStartYearWeek > 0) {
			return tempRentStopYearWeek;
		}
		// When no form is set, the rent is never stopped.
		return temporaryStopStartWeek > 0 && tempRentStopWeek;
	}
}
