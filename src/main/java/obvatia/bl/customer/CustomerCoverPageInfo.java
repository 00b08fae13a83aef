package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * What the cover page of a customer's invoices shows instead of the customer's own data: a name
 * with two extra name lines, a contact person, an address and a country. One per customer,
 * identified by the customer's ID.
 */
public class CustomerCoverPageInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The customer is held in its own field besides the object's ID; -1 means not yet set.
	 */
	private long customerID;

	private String name;

	/**
	 * Two extra name lines next to name, each null until set.
	 */
	private String extraname1;

	private String extraname2;

	private String contactPerson;

	private Address address;

	private Country country;

	public CustomerCoverPageInfo() {
		super();
		fillDefaultValues();
	}

	public CustomerCoverPageInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Every text, the address and the country start null, and customerID starts at -1.
		customerID = -1;
		name = null;
		extraname1 = null;
		extraname2 = null;
		contactPerson = null;
		address = null;
		country = null;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtraname1() {
		return extraname1;
	}

	public void setExtraname1(String extraname1) {
		this.extraname1 = extraname1;
	}

	public String getExtraname2() {
		return extraname2;
	}

	public void setExtraname2(String extraname2) {
		this.extraname2 = extraname2;
	}

	/**
	 * @return the name of the contact person printed on the cover page
	 */
	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}
}
