package obvatia.bl.customer;

/**
 * A customer in its role of debtor: the customer that is invoiced and pays, for itself and for
 * the customers whose debtor it is. Its ID is the ID of the customer.
 */
public class Debtor extends Customer {

	private static final long serialVersionUID = 1L;

	public Debtor() {
		super();
	}

	/**
	 * The ID passed is the customer's ID; a debtor has no ID of its own.
	 */
	public Debtor(long customerID) {
		super(customerID);
	}
}
