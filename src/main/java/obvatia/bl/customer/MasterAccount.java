package obvatia.bl.customer;

/**
 * A master account: the customer that the accounts of a group of customers are kept under. A
 * customer that uses a master account refers to it; the master account is itself a customer.
 */
public class MasterAccount extends Customer {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to Customer; both constructors only pass on to it.
	 */
	public MasterAccount() {
		super();
	}

	public MasterAccount(long ID) {
		super(ID);
	}
}
