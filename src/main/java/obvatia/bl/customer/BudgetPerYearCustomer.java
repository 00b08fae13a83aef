package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.util.Arrays;

/**
 * The budgets of one department of a customer in one year, per month or per week, as the web
 * shows and edits them. The ID of the object is the ID of the department. Monthly budgets hold 13
 * positions (the 13th is the yearly total that the web sends); weekly budgets hold a position per
 * week of the year, position i being week i + 1. The web marks the positions it changed in the
 * update flags, and only those are written back.
 */
public class BudgetPerYearCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private static final int MONTH_POSITIONS = 13;

	private static final int WEEK_POSITIONS = 53;

	private int year;

	private Department department;

	private boolean weekly;

	private int fromWeek;

	private int toWeek;

	private int[] budgets;

	private Integer[] budgetWeb;

	private boolean[] updateFlags;

	/**
	 * The monthly budgets of the department.
	 */
	public BudgetPerYearCustomer(long departmentID) {
		super(departmentID);
		fillDefaultValues();
	}

	/**
	 * The budgets of the department from one week to another; a range that starts at 0 is a range
	 * of months (a period view), not of weeks.
	 */
	public BudgetPerYearCustomer(long departmentID, int fromWeek, int toWeek) {
		super(departmentID);
		// A fromWeek of 0 or below makes the object monthly, whatever toWeek is.
		this.weekly = fromWeek > 0;
		this.fromWeek = fromWeek;
		this.toWeek = toWeek;
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		year = 0;
		department = null;
		// This must run after weekly and toWeek are set, or the array size is wrong. Monthly gives
		// 13 positions; weekly gives at least 53, e.g. toWeek 60 gives 60 positions.
		int positions = weekly ? Math.max(WEEK_POSITIONS, toWeek) : MONTH_POSITIONS;
		budgets = new int[positions];
		budgetWeb = new Integer[positions];
		// The web values start as 0 rather than null, matching budgets, whose int elements are
		// already 0.
		Arrays.fill(budgetWeb, 0);
		updateFlags = new boolean[positions];
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public boolean isWeekly() {
		return weekly;
	}

	public int getFromWeek() {
		return fromWeek;
	}

	public int getToWeek() {
		return toWeek;
	}

	/**
	 * @return the budget at the position (month or week number minus one)
	 */
	public int getBudget(int position) {
		return budgets[position];
	}

	/**
	 * Sets the budget at the position (month or week number minus one), also in the values the
	 * web shows.
	 */
	public void setBudget(int position, int budget) {
		budgets[position] = budget;
		// Writing both arrays keeps them equal at this position. A position past the array length
		// throws ArrayIndexOutOfBoundsException.
		budgetWeb[position] = budget;
	}

	/**
	 * @return the budgets as the web shows and sends them
	 */
	public Integer[] getBudgetWeb() {
		return budgetWeb;
	}

	/**
	 * Takes the budgets the web sends; a position without a value counts as 0.
	 */
	public void setBudgetWeb(Integer[] budgetWeb) {
		// The array passed in is kept itself, not copied, so later changes to it by the caller
		// show here.
		this.budgetWeb = budgetWeb;
		// budgets only grows to fit the web values and never shrinks. Positions past the web
		// array's end keep their earlier values, and updateFlags is not resized.
		if (budgetWeb.length > budgets.length) {
			budgets = Arrays.copyOf(budgets, budgetWeb.length);
		}
		for (int i = 0; i < budgetWeb.length; i++) {
			budgets[i] = budgetWeb[i] != null ? budgetWeb[i] : 0;
		}
	}

	public boolean[] getUpdateFlags() {
		return updateFlags;
	}

	public void setUpdateFlags(boolean[] updateFlags) {
		this.updateFlags = updateFlags;
	}

	/**
	 * @return true when the web changed the budget at the position
	 */
	public boolean isUpdateFlag(int position) {
		// A position past the flags' end reads as unchanged, e.g. 13 flags and position 20 gives
		// false, instead of throwing. A negative position still throws.
		return position < updateFlags.length && updateFlags[position];
	}
}
