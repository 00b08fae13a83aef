/*
 * Carries one contact person row as handed over by the ERP system, as a plain persistent bean. It
 * holds the customer number, an int contact person number, a name, an e-mail and a phone, and both
 * constructors reset the fields through fillDefaultValues.
 */
package obvatia.bl.erp;

import obvatia.bl.PersistentObject;

/**
 * A contact person of a customer as the ERP system hands it over (ERP_I_CONTACTPERSON): transfer
 * status 0 waits to be taken over.
 */
public class Erp_I_ContactPerson extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int transfer_status;
	private long customerNumber;
	private int contactPersonNumber;
	private String name;
	private String eMail;
	private String phone;

	public Erp_I_ContactPerson() {
		// Delegates with ID -1, so both constructors leave the same defaults.
		this(-1L);
	}

	public Erp_I_ContactPerson(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A fresh row has status 0 and so waits to be taken over; its numbers start at 0 and its
		// texts at null.
		transfer_status = 0;
		customerNumber = 0;
		contactPersonNumber = 0;
		name = null;
		eMail = null;
		phone = null;
	}

	public int getTransfer_status() {
		return transfer_status;
	}

	public void setTransfer_status(int transfer_status) {
		this.transfer_status = transfer_status;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public int getContactPersonNumber() {
		return contactPersonNumber;
	}

	public void setContactPersonNumber(int contactPersonNumber) {
		this.contactPersonNumber = contactPersonNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
