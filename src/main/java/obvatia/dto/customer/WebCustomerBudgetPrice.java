package obvatia.dto.customer;

import obvatia.bl.customer.CustomerBudgetPrice;

/**
 * A price of a budget of a customer as loaded with the prices of its budget definition.
 */
public class WebCustomerBudgetPrice extends CustomerBudgetPrice {

	private static final long serialVersionUID = 1L;

	/**
	 * Hands the ID straight to the parent and adds no state of its own.
	 */
	public WebCustomerBudgetPrice(long ID) {
		super(ID);
	}
}
