package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A department of a customer marked as outside one budget definition of the customer (row of
 * NOBUDGETDEPARTMENT). The budget definition is the parent; inBudget tells, in the list of all
 * departments of the customer, whether the department still counts for the budget.
 */
public class NoBudgetDepartment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private CustomerBudgetDefinition customerBudgetDefinition;
	private Department deparment;
	private boolean inBudget;

	public NoBudgetDepartment() {
		this(-1L);
	}

	public NoBudgetDepartment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new row has neither budget definition nor department; both stay null until their
		// setters are called.
		customerBudgetDefinition = null;
		deparment = null;
		// Starts false, so a new row counts the department as outside the budget until set
		// otherwise.
		inBudget = false;
	}

	public CustomerBudgetDefinition getCustomerBudgetDefinition() {
		return customerBudgetDefinition;
	}

	public void setCustomerBudgetDefinition(CustomerBudgetDefinition customerBudgetDefinition) {
		this.customerBudgetDefinition = customerBudgetDefinition;
	}

	public Department getDeparment() {
		return deparment;
	}

	public void setDeparment(Department deparment) {
		this.deparment = deparment;
	}

	public boolean isInBudget() {
		return inBudget;
	}

	public void setInBudget(boolean inBudget) {
		this.inBudget = inBudget;
	}
}
