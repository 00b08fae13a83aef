/*
 * Pairs a department with a list of Budget2 entries. The list starts empty and is never null,
 * because setBudgets replaces a null argument with a new empty list.
 */
package obvatia.bl.garment;

import obvatia.bl.customer.Department;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A department with its budgets (per month or week of a year).
 */
public class DepartmentWithBudget implements Serializable {

	private static final long serialVersionUID = 1L;

	private Department department;

	private ArrayList<Budget2> budgets = new ArrayList<Budget2>();

	public DepartmentWithBudget(Department department) {
		this.department = department;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public ArrayList<Budget2> getBudgets() {
		return budgets;
	}

	public void setBudgets(ArrayList<Budget2> budgets) {
		this.budgets = budgets != null ? budgets : new ArrayList<Budget2>();
	}

	/**
	 * Appends to the list object the class holds, so a list passed to setBudgets or returned by
	 * getBudgets also shows the added budget.
	 */
	public void addBudget(Budget2 budget) {
		budgets.add(budget);
	}
}
