/*
 * Gathers what is needed to send the uniform assistant app's credentials to a new wearer: the
 * wearer ID and full name, the customer's ID, number, name and language, the department
 * description, the e-mail address and the password. Each field has a plain getter and setter.
 * Strings stay null and numbers 0 until set, and nothing is validated, so an empty or malformed
 * e-mail address is stored as given.
 */
package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A new wearer to whom the uniform assistant app's credentials are sent.
 */
public class DTONewWearerForMUA implements Serializable {

	private static final long serialVersionUID = 1L;

	private long wearerID;

	private String wearerFullName;

	/**
	 * The customer is held both as customerID and as customerNumber; the two are separate longs,
	 * and nothing here keeps them consistent.
	 */
	private long customerID;

	private long customerNumber;

	private String customerName;

	/**
	 * The language is held as an ID, not a code; it is 0 until set.
	 */
	private long customerLanguageID;

	private String departmentDescription;

	private String emailAddress;

	private String password;

	public long getWearerID() {
		return wearerID;
	}

	public void setWearerID(long wearerID) {
		this.wearerID = wearerID;
	}

	public String getWearerFullName() {
		return wearerFullName;
	}

	public void setWearerFullName(String wearerFullName) {
		this.wearerFullName = wearerFullName;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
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

	public long getCustomerLanguageID() {
		return customerLanguageID;
	}

	public void setCustomerLanguageID(long customerLanguageID) {
		this.customerLanguageID = customerLanguageID;
	}

	public String getDepartmentDescription() {
		return departmentDescription;
	}

	public void setDepartmentDescription(String departmentDescription) {
		this.departmentDescription = departmentDescription;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
