package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A rag reason that applies to a customer (CUSTOMERRAGREASON); the ID is that of the rag reason.
 */
public class CustomerRagReason extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private RagReason ragReason;

	public CustomerRagReason() {
		super();
		fillDefaultValues();
	}

	public CustomerRagReason(long ID) {
		// Pass the rag reason's ID; the customer and rag reason are set separately.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		ragReason = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public RagReason getRagReason() {
		return ragReason;
	}

	public void setRagReason(RagReason ragReason) {
		this.ragReason = ragReason;
	}
}
