/*
 * Stores one commission record of an AR transaction: the employee, the turnover group, a
 * percentage, three role flags and an amount. Only the no-argument constructor exists, and it
 * fills nulls, zeros and false. Nothing in the class computes the amount from the percentage.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Employee;

/**
 * The commission of an employee (sales person, account manager or driver) on the turnover of one
 * turnover group of an AR transaction.
 */
public class ARTransactionCommission extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ARTransaction artransaction;
	private Employee employee;
	private TurnoverGroup turnoverGroup;
	/**
	 * Kept as a double while amount below is a float, so the amount holds about seven significant
	 * digits, and a value set from a double calculation is rounded to float precision.
	 */
	private double commissionPercentage;
	/**
	 * The three role flags are independent booleans; nothing here stops more than one of them, or
	 * none, from being true.
	 */
	private boolean salesPerson;
	private boolean accountManager;
	private boolean driver;
	private float amount;

	public ARTransactionCommission() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		artransaction = null;
		employee = null;
		turnoverGroup = null;
		commissionPercentage = 0;
		salesPerson = false;
		accountManager = false;
		driver = false;
		amount = 0;
	}

	public ARTransaction getArtransaction() {
		return artransaction;
	}

	public void setArtransaction(ARTransaction artransaction) {
		this.artransaction = artransaction;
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

	public boolean isSalesPerson() {
		return salesPerson;
	}

	public void setSalesPerson(boolean salesPerson) {
		this.salesPerson = salesPerson;
	}

	public boolean isAccountManager() {
		return accountManager;
	}

	public void setAccountManager(boolean accountManager) {
		this.accountManager = accountManager;
	}

	public boolean isDriver() {
		return driver;
	}

	public void setDriver(boolean driver) {
		this.driver = driver;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
}
