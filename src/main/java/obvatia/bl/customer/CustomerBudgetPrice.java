/*
 * Holds one price of a customer budget and the date it starts from. Both constructors reset it
 * through fillDefaultValues, and the setters store values without checks.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * The price of a budget of a customer, valid from its start date until the next price of the
 * budget starts.
 */
public class CustomerBudgetPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private CustomerBudgetDefinition customerBudgetDefinition;

	private Date startDate;

	/**
	 * A double, 0 by default; negative values are not rejected here.
	 */
	private double price;

	public CustomerBudgetPrice() {
		super();
		fillDefaultValues();
	}

	public CustomerBudgetPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets the budget link and start date to null and the price to 0.
	 */
	@Override
	public void fillDefaultValues() {
		customerBudgetDefinition = null;
		startDate = null;
		price = 0;
	}

	public CustomerBudgetDefinition getCustomerBudgetDefinition() {
		return customerBudgetDefinition;
	}

	public void setCustomerBudgetDefinition(CustomerBudgetDefinition customerBudgetDefinition) {
		this.customerBudgetDefinition = customerBudgetDefinition;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * String concatenation prints null fields as "null", so a fresh instance shows "budget price
	 * from null: 0.0".
	 */
	@Override
	public String toString() {
		return "budget price from " + startDate + ": " + price;
	}
}
