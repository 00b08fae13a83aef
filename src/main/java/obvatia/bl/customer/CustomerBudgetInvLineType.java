/*
 * Links a budget definition of a customer to an invoice line type over a period of its own. Both
 * constructors reset all four fields to null through fillDefaultValues, and the setters store
 * values without checks.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineType;

import java.sql.Date;

/**
 * An invoice line type whose lines are charged to a budget of a customer, within a period of the
 * budget.
 */
public class CustomerBudgetInvLineType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CustomerBudgetDefinition customerBudgetDefinition;

	private InvoiceLineType invoiceLineType;

	/**
	 * These dates are separate from those of the budget definition; nothing here checks that they
	 * fall inside the budget's period.
	 */
	private Date startDate;

	private Date endDate;

	public CustomerBudgetInvLineType() {
		super();
		fillDefaultValues();
	}

	public CustomerBudgetInvLineType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * All four fields start null, so a new instance points to no budget or line type.
	 */
	@Override
	public void fillDefaultValues() {
		customerBudgetDefinition = null;
		invoiceLineType = null;
		startDate = null;
		endDate = null;
	}

	public CustomerBudgetDefinition getCustomerBudgetDefinition() {
		return customerBudgetDefinition;
	}

	public void setCustomerBudgetDefinition(CustomerBudgetDefinition customerBudgetDefinition) {
		this.customerBudgetDefinition = customerBudgetDefinition;
	}

	public InvoiceLineType getInvoiceLineType() {
		return invoiceLineType;
	}

	public void setInvoiceLineType(InvoiceLineType invoiceLineType) {
		this.invoiceLineType = invoiceLineType;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
