/*
 * Stores a batch's number, year, week, colour, business unit and last direct-invoice time as a
 * persistent record filled through setters. The no-argument constructor calls the superclass
 * no-argument constructor instead of passing an ID, and both constructors then run
 * fillDefaultValues.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Timestamp;

/**
 * A production batch of the residential laundry: its number within the year and week, its colour,
 * the business unit that processes it and when it was last invoiced directly.
 */
public class Batch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The class comment counts the number within a year and week, but the three are separate
	 * fields and no setter checks their ranges or combination.
	 */
	private long batchNumber;
	private int year;
	private int week;
	private BatchColor batchColor;
	private BusinessUnit businessUnit;
	private Timestamp directInvoiceTimestamp;

	public Batch() {
		super();
		fillDefaultValues();
	}

	public Batch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		batchNumber = 0;
		year = 0;
		week = 0;
		batchColor = null;
		businessUnit = null;
		// Starts null and stays so until a direct invoice time is set.
		directInvoiceTimestamp = null;
	}

	public long getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		this.batchNumber = batchNumber;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public BatchColor getBatchColor() {
		return batchColor;
	}

	public void setBatchColor(BatchColor batchColor) {
		this.batchColor = batchColor;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public Timestamp getDirectInvoiceTimestamp() {
		return directInvoiceTimestamp;
	}

	public void setDirectInvoiceTimestamp(Timestamp directInvoiceTimestamp) {
		this.directInvoiceTimestamp = directInvoiceTimestamp;
	}
}
