/*
 * Holds a client's identity, contact data, active period and billing settings as a persistent
 * record filled through setters, with no checks of its own. The billing settings live in a
 * separate ClientBillingInfo reached through billingInfo, which starts null, so callers that need
 * invoice data must set or load it first. Both constructors run fillDefaultValues, leaving every
 * reference null and every number 0.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * A client of a residential customer, whose own items the laundry washes and sorts back to them: a
 * resident of a home or a private person. Its billing settings are kept in a ClientBillingInfo.
 */
public class Client extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;
	private long clientNumber;
	private String name;
	/**
	 * Stored apart from name; no setter derives one from the other, so both must be set when the
	 * name changes.
	 */
	private String searchName;
	private String phoneNumber;
	private String email;
	/**
	 * A byte code defaulting to 0; the setter stores any byte value unchecked.
	 */
	private byte gender;
	/**
	 * The two dates are independent; nothing here checks that dateInactive follows dateActive or
	 * that either is set.
	 */
	private Date dateActive;
	private Date dateInactive;
	private int budgetClient;
	/**
	 * Held as an object reference, not an ID; per its class comment that record's ID equals this
	 * client's ID, which the setter does not check.
	 */
	private ClientBillingInfo billingInfo;

	public Client() {
		super();
		fillDefaultValues();
	}

	public Client(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		clientNumber = 0;
		name = null;
		searchName = null;
		phoneNumber = null;
		email = null;
		gender = 0;
		dateActive = null;
		dateInactive = null;
		budgetClient = 0;
		billingInfo = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(long clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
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

	public byte getGender() {
		return gender;
	}

	public void setGender(byte gender) {
		this.gender = gender;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public int getBudgetClient() {
		return budgetClient;
	}

	public void setBudgetClient(int budgetClient) {
		this.budgetClient = budgetClient;
	}

	public ClientBillingInfo getBillingInfo() {
		return billingInfo;
	}

	public void setBillingInfo(ClientBillingInfo billingInfo) {
		this.billingInfo = billingInfo;
	}
}
