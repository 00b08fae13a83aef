package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The number of patient days of a customer (a care institution) served by a plant in one month
 * or one week of a year, as budget or as actual figure, for the whole customer or for one of its
 * departments or cost centres (row of PATIENTDAY, a child of the customer). The calendar type
 * tells whether the month ({@link #CALENDAR_MONTH}) or the week ({@link #CALENDAR_WEEK}) counts.
 */
public class PatientDay extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	public static final int CALENDAR_MONTH = 1;

	public static final int CALENDAR_WEEK = 2;

	private long customerID;
	private long plantID;
	/**
	 * Department and cost centre are -1 until set, like the other IDs.
	 */
	private long departmentID;
	private long costCenterID;
	private int year;
	private int calendarType;
	/**
	 * Only one of month and week counts, chosen by calendarType. The other keeps whatever was set,
	 * 0 by default.
	 */
	private int month;
	private int week;
	/**
	 * True for a budget figure, false for an actual one.
	 */
	private boolean budget;
	private int noOfPatientDays;

	public PatientDay() {
		this(-1L);
	}

	public PatientDay(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		plantID = -1;
		departmentID = -1;
		costCenterID = -1;
		year = 0;
		// A fresh row is a monthly figure for month 0 of year 0, until setYear and setMonth are
		// called.
		calendarType = CALENDAR_MONTH;
		month = 0;
		week = 0;
		budget = false;
		noOfPatientDays = 0;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getPlantID() {
		return plantID;
	}

	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public long getCostCenterID() {
		return costCenterID;
	}

	public void setCostCenterID(long costCenterID) {
		this.costCenterID = costCenterID;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getCalendarType() {
		return calendarType;
	}

	public void setCalendarType(int calendarType) {
		this.calendarType = calendarType;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public boolean isBudget() {
		return budget;
	}

	public void setBudget(boolean budget) {
		this.budget = budget;
	}

	public int getNoOfPatientDays() {
		return noOfPatientDays;
	}

	public void setNoOfPatientDays(int noOfPatientDays) {
		this.noOfPatientDays = noOfPatientDays;
	}

	@Override
	public String toString() {
		// Any calendar type other than CALENDAR_WEEK prints as a month. The defaults print
		// "patient days of customer -1 in 0/month 0".
		return "patient days of customer " + customerID + " in " + year + "/" + (calendarType == CALENDAR_WEEK ? "week " + week : "month " + month);
	}
}
