/*
 * Keeps one commission row as a plain data record linking an invoice line, an employee, an AR
 * transaction and a turnover group. All of these are set through setters after fillDefaultValues
 * resets them. The commission is stored, not computed: nothing here multiplies overAmount by
 * percentage, so the three values stay as the caller set them. toString builds a short label from
 * the IDs.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Employee;

/**
 * The commission of an employee in one role (sales person, account manager or driver) on an
 * invoice line: the amount the percentage applies over, the percentage and the commission, with
 * the AR transaction and turnover group of the line.
 */
public class CommissionDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private InvoiceLine invoiceLine;
	private Employee employee;
	private ARTransaction artransaction;
	private TurnoverGroup turnoverGroup;
	/**
	 * overAmount and amount are float while percentage is double, so the two amounts keep only
	 * about seven significant digits.
	 */
	private float overAmount;
	private double percentage;
	private float amount;
	/**
	 * A byte code for the role; 0 by default, and no role values are defined here.
	 */
	private byte commissionRole;

	public CommissionDetail() {
		super();
		fillDefaultValues();
	}

	public CommissionDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceLine = null;
		employee = null;
		artransaction = null;
		turnoverGroup = null;
		overAmount = 0;
		percentage = 0;
		amount = 0;
		commissionRole = 0;
	}

	public InvoiceLine getInvoiceLine() {
		return invoiceLine;
	}

	public void setInvoiceLine(InvoiceLine invoiceLine) {
		this.invoiceLine = invoiceLine;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public ARTransaction getArtransaction() {
		return artransaction;
	}

	public void setArtransaction(ARTransaction artransaction) {
		this.artransaction = artransaction;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public float getOverAmount() {
		return overAmount;
	}

	public void setOverAmount(float overAmount) {
		this.overAmount = overAmount;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public byte getCommissionRole() {
		return commissionRole;
	}

	public void setCommissionRole(byte commissionRole) {
		this.commissionRole = commissionRole;
	}

	@Override
	public String toString() {
		// Uses -1 for a missing invoice line or employee, so it also works on a partly filled
		// instance. With ID 5, no line, employee 12 and role 2 it gives "CommissionDetail 5
		// (invoice line -1, employee 12, role 2)".
		return "CommissionDetail " + getID() + " (invoice line " + (invoiceLine != null ? invoiceLine.getID() : -1) + ", employee "
				+ (employee != null ? employee.getID() : -1) + ", role " + commissionRole + ")";
	}
}
