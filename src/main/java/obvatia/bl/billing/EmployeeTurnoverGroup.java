/*
 * Links one employee to one turnover group with the commission percentage the employee earns on
 * it, as a persistent record. Both constructors, with or without an ID, end by calling
 * fillDefaultValues, so a new object has no employee, no group and a percentage of 0 until the
 * setters fill it.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Employee;

/**
 * The commission percentage that an employee earns on the turnover of a turnover group.
 */
public class EmployeeTurnoverGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Employee employee;

	private TurnoverGroup turnoverGroup;

	/**
	 * Kept exactly as set; no range check or rounding happens here.
	 */
	private double commissionPercentage;

	public EmployeeTurnoverGroup() {
		super();
		fillDefaultValues();
	}

	public EmployeeTurnoverGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		employee = null;
		turnoverGroup = null;
		commissionPercentage = 0;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public double getCommissionPercentage() {
		return commissionPercentage;
	}

	public void setCommissionPercentage(double commissionPercentage) {
		this.commissionPercentage = commissionPercentage;
	}
}
