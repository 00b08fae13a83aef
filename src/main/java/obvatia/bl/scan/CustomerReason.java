package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.ReasonCode;

/**
 * A reason code that applies to a customer (CUSTOMERREASONCODE); the ID is that of the reason code.
 */
public class CustomerReason extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private ReasonCode reasonCode;

	public CustomerReason() {
		super();
		fillDefaultValues();
	}

	public CustomerReason(long ID) {
		// Pass the reason code's ID; the customer and reason code are set separately.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		reasonCode = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}
}
