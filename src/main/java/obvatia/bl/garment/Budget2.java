package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Department;

/**
 * The budget of a department for a month or a week of a year: a monthly budget has week 0, a
 * weekly budget month 0. It is known by year, month, week and department (it has no ID of its
 * own) and belongs to its department.
 */
public class Budget2 extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private int year;

	private int month;

	private int week;

	/**
	 * With year, month and week, the department identifies the budget, as it has no ID of its own.
	 */
	private Department department;

	private double amount;

	public Budget2() {
		super();
		fillDefaultValues();
	}

	public Budget2(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		year = 0;
		// Afterwards month and week are both 0, which is neither a monthly nor a weekly budget, so
		// one of them must be set.
		month = 0;
		week = 0;
		department = null;
		amount = 0;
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

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
