package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;

import java.sql.Date;

/**
 * The header of a status quo: a count of a plant taken for a year and week on a status quo date, of
 * a type and subtype, processed by a business unit and invoiced by another; the status quo lines
 * (items, wearers, stock, leases) refer to it.
 */
public class StatusQuoHeader extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	/**
	 * Year and week are plain ints, 0 until set; nothing here checks the week against the year or
	 * against statusQuoDate.
	 */
	private int year;

	private int week;

	/**
	 * A java.sql.Date carries the day only, so the status quo is dated without a time of day.
	 */
	private Date statusQuoDate;

	/**
	 * Type and subtype are bare codes, both 0 until set.
	 */
	private int statusQuoType;

	private int subType;

	/**
	 * Two separate business units, which may differ: one processes the status quo, the other
	 * invoices it.
	 */
	private BusinessUnit processBusinessUnit;

	private BusinessUnit invoiceBusinessUnit;

	public StatusQuoHeader() {
		this(-1L);
	}

	public StatusQuoHeader(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		year = 0;
		week = 0;
		statusQuoDate = null;
		statusQuoType = 0;
		subType = 0;
		processBusinessUnit = null;
		invoiceBusinessUnit = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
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

	public Date getStatusQuoDate() {
		return statusQuoDate;
	}

	public void setStatusQuoDate(Date statusQuoDate) {
		this.statusQuoDate = statusQuoDate;
	}

	public int getStatusQuoType() {
		return statusQuoType;
	}

	public void setStatusQuoType(int statusQuoType) {
		this.statusQuoType = statusQuoType;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public BusinessUnit getProcessBusinessUnit() {
		return processBusinessUnit;
	}

	public void setProcessBusinessUnit(BusinessUnit processBusinessUnit) {
		this.processBusinessUnit = processBusinessUnit;
	}

	public BusinessUnit getInvoiceBusinessUnit() {
		return invoiceBusinessUnit;
	}

	public void setInvoiceBusinessUnit(BusinessUnit invoiceBusinessUnit) {
		this.invoiceBusinessUnit = invoiceBusinessUnit;
	}
}
