package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A used OR pack that a customer ordered through the web, identified by its box label number, with the
 * state of the e-mail about it (0 not sent).
 */
public class OrderedUsedORPack extends PersistentObject {

	/**
	 * Fixed at 1; changing it makes objects serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private Customer customer;

	private int boxLabelNumber;

	private int emailStatus;

	public OrderedUsedORPack() {
		super();
		// Runs after super, so a new pack always starts with no customer, label number 0 and
		// e-mail status 0.
		fillDefaultValues();
	}

	public OrderedUsedORPack(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Public, so it can also clear an existing pack; 0 for the e-mail status means not sent.
	 */
	@Override
	public void fillDefaultValues() {
		customer = null;
		boxLabelNumber = 0;
		emailStatus = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getBoxLabelNumber() {
		return boxLabelNumber;
	}

	public void setBoxLabelNumber(int boxLabelNumber) {
		this.boxLabelNumber = boxLabelNumber;
	}

	public int getEmailStatus() {
		return emailStatus;
	}

	public void setEmailStatus(int emailStatus) {
		this.emailStatus = emailStatus;
	}
}
