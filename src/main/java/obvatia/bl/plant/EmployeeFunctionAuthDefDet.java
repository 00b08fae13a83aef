/*
 * Holds one row under an EmployeeFunctionAuthDef: a currency, the maximum order amount in that
 * currency, and a back-link to the definition. Both constructors clear the links and zero the
 * amount through fillDefaultValues. Adding a row to the definition's list does not set this
 * back-link.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;

/**
 * The maximum order amount in one currency of an authorization definition of an employee function.
 */
public class EmployeeFunctionAuthDefDet extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private EmployeeFunctionAuthDef employeeFunctionAuthDef;

	private Currency currency;

	/**
	 * An int, so the amount has no fractional part; a reset leaves it at 0.
	 */
	private int maxOrderAmount;

	public EmployeeFunctionAuthDefDet() {
		super();
		fillDefaultValues();
	}

	public EmployeeFunctionAuthDefDet(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		employeeFunctionAuthDef = null;
		currency = null;
		maxOrderAmount = 0;
	}

	public EmployeeFunctionAuthDef getEmployeeFunctionAuthDef() {
		return employeeFunctionAuthDef;
	}

	public void setEmployeeFunctionAuthDef(EmployeeFunctionAuthDef employeeFunctionAuthDef) {
		this.employeeFunctionAuthDef = employeeFunctionAuthDef;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public int getMaxOrderAmount() {
		return maxOrderAmount;
	}

	public void setMaxOrderAmount(int maxOrderAmount) {
		this.maxOrderAmount = maxOrderAmount;
	}
}
