/*
 * Persistent header identified by year, week, a date and a process business unit. Default
 * serialization cannot write the date field, so custom hooks convert it to a long on write and
 * back to a date on read.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;

public class DTOStatusQuoHeader extends PersistentObject {

	private int year;
	private int week;
	/**
	 * Transient, so default serialization skips it; writeObject and readObject carry it instead.
	 */
	private transient Date statusQuoDate;
	private long processBusinessUnitID;

	public DTOStatusQuoHeader() {
		this(-1L);
	}

	public DTOStatusQuoHeader(final long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets year and week to 0 and the unit to -1, while the date starts null.
	 */
	public void fillDefaultValues() {
		statusQuoDate = null;
		processBusinessUnitID = -1;
		year = 0;
		week = 0;
	}

	public int getYear() {
		return year;
	}

	public void setYear(final int year) {
		this.year = year;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(final int week) {
		this.week = week;
	}

	public Date getStatusQuoDate() {
		return statusQuoDate;
	}

	public void setStatusQuoDate(final Date StatusQuoDate) {
		this.statusQuoDate = StatusQuoDate;
	}

	public long getProcessBusinessUnitID() {
		return processBusinessUnitID;
	}

	public void setProcessBusinessUnitID(final long processBusinessUnitID) {
		this.processBusinessUnitID = processBusinessUnitID;
	}

	/**
	 * Writes the date as a long after the default fields, and readObject must read them back in
	 * that same order.
	 */
	private synchronized void writeObject(final java.io.ObjectOutputStream s) throws java.io.IOException {
		s.defaultWriteObject();
		s.writeLong(ABSDateUtils.fromDateToLong(statusQuoDate));
	}

	/**
	 * Rebuilds the transient date from the long that writeObject appended after the default
	 * fields.
	 */
	private void readObject(final java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
		s.defaultReadObject();
		statusQuoDate = ABSDateUtils.fromLongToDate(s.readLong());
	}

}
