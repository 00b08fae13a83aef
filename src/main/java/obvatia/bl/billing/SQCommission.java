/*
 * Holds one commission record as a plain bean linking a status quo header, an employee and a role;
 * both constructors run fillDefaultValues after the superclass constructor, so every field starts
 * null or 0.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.plant.Employee;

/**
 * The commission of an employee in one role on the turnover of a status quo (SQCOMMISSION), a
 * child of the status quo header.
 */
public class SQCommission extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private StatusQuoHeader statusQuoHeader;

	private Employee employee;

	/**
	 * The role is a plain int code, 0 by default.
	 */
	private int commissionRole;

	/**
	 * Percentage and amount are stored side by side; nothing here derives the amount from the
	 * percentage, so a caller that changes one must set the other itself.
	 */
	private double percentage;

	private double amount;

	public SQCommission() {
		super();
		fillDefaultValues();
	}

	public SQCommission(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		employee = null;
		commissionRole = 0;
		percentage = 0;
		amount = 0;
	}

	public StatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(StatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public int getCommissionRole() {
		return commissionRole;
	}

	public void setCommissionRole(int commissionRole) {
		this.commissionRole = commissionRole;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
