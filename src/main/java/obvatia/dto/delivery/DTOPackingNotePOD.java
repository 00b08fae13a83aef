package obvatia.dto.delivery;

import obvatia.bl.PersistentObject;

/**
 * A packing note (by ID) for the proof of delivery e-mail: whether it has a proof of delivery, its
 * number, its customer, whether the customer has a contact person for it and their e-mail
 * addresses (separated by "; ").
 */
public class DTOPackingNotePOD extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean podInfoExists;

	private long noteNumber;

	private long customerId;

	private long customerNumber;

	private String customerName;

	/**
	 * The bean property name follows this spelling, so renaming the accessors changes it for
	 * callers.
	 */
	private boolean contanctPersonExists;

	/**
	 * All addresses in one string, joined by "; ". Split on that exact separator to get each
	 * address; the field is null when unset.
	 */
	private String emailAddresses;

	public DTOPackingNotePOD() {
		super();
	}

	public DTOPackingNotePOD(long ID) {
		super(ID);
	}

	/**
	 * Left empty because every field already starts at the Java default, which is false, 0 or
	 * null.
	 */
	@Override
	public void fillDefaultValues() {
		// nothing beyond the defaults of the fields
	}

	public boolean isPodInfoExists() {
		return podInfoExists;
	}

	public void setPodInfoExists(boolean podInfoExists) {
		this.podInfoExists = podInfoExists;
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public void setNoteNumber(long noteNumber) {
		this.noteNumber = noteNumber;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public boolean isContanctPersonExists() {
		return contanctPersonExists;
	}

	public void setContanctPersonExists(boolean contanctPersonExists) {
		this.contanctPersonExists = contanctPersonExists;
	}

	public String getEmailAddresses() {
		return emailAddresses;
	}

	public void setEmailAddresses(String emailAddresses) {
		this.emailAddresses = emailAddresses;
	}
}
