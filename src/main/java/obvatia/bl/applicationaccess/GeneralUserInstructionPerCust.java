package obvatia.bl.applicationaccess;

import obvatia.bl.customer.Customer;

/**
 * A general user instruction linked to a customer; its ID is the ID of the instruction.
 */
public class GeneralUserInstructionPerCust extends GeneralUserInstruction {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	public GeneralUserInstructionPerCust() {
		// No call to fillDefaultValues here, because the parent constructor's call already runs
		// the override below.
		super();
	}

	public GeneralUserInstructionPerCust(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// Runs from the parent constructor, before any field initializer of this class, which
		// would then overwrite it.
		customer = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
