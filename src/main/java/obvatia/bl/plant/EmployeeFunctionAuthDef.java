/*
 * Sits in the middle of a three-level chain. An EmployeeFunctionAuth owns dated definitions like
 * this one, and each definition keeps a list of EmployeeFunctionAuthDefDet rows, each with one
 * currency amount. The definition itself holds its start date and three int codes: priority
 * category, authorization type and period. Both constructors run fillDefaultValues, which creates
 * a fresh, empty detail list.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A dated authorization definition of an employee function for orders: from the start date on, the
 * authorization type and period apply to orders of the priority category, with the maximum amounts
 * per currency in its details.
 */
public class EmployeeFunctionAuthDef extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private EmployeeFunctionAuth employeeFunctionAuth;

	private Date startDate;

	/**
	 * All three codes are plain ints reset to 0, and their values are not checked here.
	 */
	private int orderPriorityCategory;

	private int authorizationType;

	private int periodDefinition;

	private ArrayList<EmployeeFunctionAuthDefDet> employeeFunctionAuthDefDetList;

	public EmployeeFunctionAuthDef() {
		super();
		fillDefaultValues();
	}

	public EmployeeFunctionAuthDef(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		employeeFunctionAuth = null;
		startDate = null;
		orderPriorityCategory = 0;
		authorizationType = 0;
		periodDefinition = 0;
		// Unlike the links, which are set to null, the list starts empty, so callers can add to it
		// at once. A later reset swaps in a new list and detaches any list a caller still holds.
		employeeFunctionAuthDefDetList = new ArrayList<>();
	}

	public EmployeeFunctionAuth getEmployeeFunctionAuth() {
		return employeeFunctionAuth;
	}

	public void setEmployeeFunctionAuth(EmployeeFunctionAuth employeeFunctionAuth) {
		this.employeeFunctionAuth = employeeFunctionAuth;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public int getOrderPriorityCategory() {
		return orderPriorityCategory;
	}

	public void setOrderPriorityCategory(int orderPriorityCategory) {
		this.orderPriorityCategory = orderPriorityCategory;
	}

	public int getAuthorizationType() {
		return authorizationType;
	}

	public void setAuthorizationType(int authorizationType) {
		this.authorizationType = authorizationType;
	}

	public int getPeriodDefinition() {
		return periodDefinition;
	}

	public void setPeriodDefinition(int periodDefinition) {
		this.periodDefinition = periodDefinition;
	}

	public ArrayList<EmployeeFunctionAuthDefDet> getEmployeeFunctionAuthDefDetList() {
		return employeeFunctionAuthDefDetList;
	}

	/**
	 * Stores the given list itself and does not set each detail's back-link to this definition.
	 */
	public void setEmployeeFunctionAuthDefDetList(ArrayList<EmployeeFunctionAuthDefDet> employeeFunctionAuthDefDetList) {
		this.employeeFunctionAuthDefDetList = employeeFunctionAuthDefDetList;
	}
}
