/*
 * Holds one budget definition of a customer as a plain data object. Both constructors reset it
 * through fillDefaultValues, and the setters store values without checks, so the start and end
 * dates may be null or in either order.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.BudgetUnit;

import java.sql.Date;

/**
 * A budget of a customer in a budget unit over a period, with a code and description. When it is
 * used for invoicing, the lines that fall within its period carry its code.
 */
public class CustomerBudgetDefinition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String code;

	private String description;

	private BudgetUnit budgetUnit;

	/**
	 * An int code with no constants in this class; 0 by default.
	 */
	private int budgetType;

	private Date startDate;

	private Date endDate;

	/**
	 * False by default, so a new budget does not mark invoice lines until set.
	 */
	private boolean usedForInvoicing;

	public CustomerBudgetDefinition() {
		super();
		fillDefaultValues();
	}

	public CustomerBudgetDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field to null, 0 or false, and is called by both constructors after the base
	 * constructor.
	 */
	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
		budgetUnit = null;
		budgetType = 0;
		startDate = null;
		endDate = null;
		usedForInvoicing = false;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BudgetUnit getBudgetUnit() {
		return budgetUnit;
	}

	public void setBudgetUnit(BudgetUnit budgetUnit) {
		this.budgetUnit = budgetUnit;
	}

	public int getBudgetType() {
		return budgetType;
	}

	public void setBudgetType(int budgetType) {
		this.budgetType = budgetType;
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

	public boolean isUsedForInvoicing() {
		return usedForInvoicing;
	}

	public void setUsedForInvoicing(boolean usedForInvoicing) {
		this.usedForInvoicing = usedForInvoicing;
	}

	/**
	 * Shows only the code, so a budget with no code prints as "budget null".
	 */
	@Override
	public String toString() {
		return "budget " + code;
	}
}
