/*
 * A data record for one contact person of a client, held by client ID with a number, name, phone,
 * email, type code and invoice-contact flag. Both constructors call fillDefaultValues, so each new
 * record starts with no client and empty details.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A contact person of a client, numbered per client; one may be the contact for the invoices.
 */
public class ClientContactPerson extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Owning client, held by ID only; -1 until setClientID is called.
	 */
	private long clientID;
	/**
	 * Starts at 0, and nothing here assigns or checks it, so keeping the numbers unique per client
	 * is up to the caller.
	 */
	private long contactPersonNumber;
	private String name;
	private String phoneNumber;
	private String email;
	private int contactPersonType;
	/**
	 * Only a flag on this record; nothing in this class stops several contacts of one client from
	 * having it set.
	 */
	private boolean invoiceContactPerson;

	public ClientContactPerson() {
		super();
		fillDefaultValues();
	}

	public ClientContactPerson(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientID = -1;
		contactPersonNumber = 0;
		name = null;
		phoneNumber = null;
		email = null;
		contactPersonType = 0;
		invoiceContactPerson = false;
	}

	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
	}

	public long getContactPersonNumber() {
		return contactPersonNumber;
	}

	public void setContactPersonNumber(long contactPersonNumber) {
		this.contactPersonNumber = contactPersonNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getContactPersonType() {
		return contactPersonType;
	}

	public void setContactPersonType(int contactPersonType) {
		this.contactPersonType = contactPersonType;
	}

	public boolean isInvoiceContactPerson() {
		return invoiceContactPerson;
	}

	public void setInvoiceContactPerson(boolean invoiceContactPerson) {
		this.invoiceContactPerson = invoiceContactPerson;
	}
}
