/*
 * Holds one week's totals as a mutable persistent record keyed by customer, cost center, business
 * unit, year and week, all given as plain numbers rather than object references. Both constructors
 * call fillDefaultValues after super, so the ID fields start at -1 and the year, week, quantity
 * and amount at 0.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * The quantity and amount invoiced to a cost center of a customer in one week of a year by a
 * business unit (WEEKSTATISTICS), kept for the week statistics exports.
 */
public class WeekStatistics extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;

	private long costCenterID;

	private long businessUnitID;

	private int year;

	private int week;

	private double quantity;

	private double amount;

	public WeekStatistics() {
		super();
		fillDefaultValues();
	}

	public WeekStatistics(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		costCenterID = -1;
		businessUnitID = -1;
		year = 0;
		week = 0;
		quantity = 0;
		amount = 0;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getCostCenterID() {
		return costCenterID;
	}

	public void setCostCenterID(long costCenterID) {
		this.costCenterID = costCenterID;
	}

	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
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

	/**
	 * Takes any int; nothing here checks the week against the number of weeks in the year.
	 */
	public void setWeek(int week) {
		this.week = week;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
