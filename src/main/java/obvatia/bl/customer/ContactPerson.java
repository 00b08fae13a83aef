package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A contact person of a customer (or of a supplier), numbered per customer. A contact person can
 * be the one invoices or statements are sent to; podContact tells whether proofs of delivery are
 * mailed to the person (1 from the server, 2 also from the client). A contact person that was
 * replaced by another one keeps the ID of its successor.
 */
public class ContactPerson extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private long supplierID;

	/**
	 * Numbered per customer, so the number alone does not tell contact persons of different
	 * customers apart.
	 */
	private int contactPersonNumber;

	private String name;

	private ContactPersonFunction contactPersonFunction;

	private boolean active;

	private String eMail;

	private String phone;

	private String mobilePhone;

	private String fax;

	private boolean invoiceContactPerson;

	private boolean statementContactPerson;

	/**
	 * 1 mails proofs of delivery from the server and 2 also from the client; 0, the default, is
	 * neither. The setter takes any int.
	 */
	private int podContact;

	/**
	 * Holds only the ID of the successor, so following a chain of replacements takes one lookup
	 * per step.
	 */
	private long replacedByContactPersonID;

	public ContactPerson() {
		super();
		fillDefaultValues();
	}

	public ContactPerson(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		// -1 marks a contact person of a customer; any other value ties the person to a supplier.
		supplierID = -1;
		contactPersonNumber = 0;
		name = null;
		contactPersonFunction = null;
		// New contact persons start active, unlike a new Customer, whose active flag starts false.
		active = true;
		eMail = null;
		phone = null;
		mobilePhone = null;
		fax = null;
		invoiceContactPerson = false;
		statementContactPerson = false;
		podContact = 0;
		// -1 means not replaced, and code that follows replacements has to stop there.
		replacedByContactPersonID = -1;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * @return the supplier the person belongs to, -1 for a contact person of a customer
	 */
	public long getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(long supplierID) {
		this.supplierID = supplierID;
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

	public ContactPersonFunction getContactPersonFunction() {
		return contactPersonFunction;
	}

	public void setContactPersonFunction(ContactPersonFunction contactPersonFunction) {
		this.contactPersonFunction = contactPersonFunction;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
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

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public boolean isInvoiceContactPerson() {
		return invoiceContactPerson;
	}

	public void setInvoiceContactPerson(boolean invoiceContactPerson) {
		this.invoiceContactPerson = invoiceContactPerson;
	}

	public boolean isStatementContactPerson() {
		return statementContactPerson;
	}

	public void setStatementContactPerson(boolean statementContactPerson) {
		this.statementContactPerson = statementContactPerson;
	}

	public int getPodContact() {
		return podContact;
	}

	public void setPodContact(int podContact) {
		this.podContact = podContact;
	}

	/**
	 * @return the contact person that replaced this one, -1 when it was not replaced
	 */
	public long getReplacedByContactPersonID() {
		return replacedByContactPersonID;
	}

	public void setReplacedByContactPersonID(long replacedByContactPersonID) {
		this.replacedByContactPersonID = replacedByContactPersonID;
	}

	@Override
	public String toString() {
		// An unset name prints as nothing rather than "null", e.g. "contact person 3 " with a
		// trailing space.
		return "contact person " + contactPersonNumber + " " + (name != null ? name : "");
	}
}
