/*
 * Holds one contact person of a customer as a mutable bean: two numbers that identify it, its name
 * and function code, contact channels, and three yes/no flags. Setters store values as given, and
 * getters return them unchanged.
 */
package obvatia.rest.dtos.customer;

import java.io.Serializable;

/**
 * A contact person of a customer as the REST API shows it.
 */
public class ContactPersonInfoDTO implements Serializable {

	/**
	 * Both numbers are primitive longs, so a value that was never set reads as 0 rather than null.
	 */
	private long customerNumber;
	private long contactPersonNumber;
	private String name;
	private String contactPersonFunctionCode;
	/**
	 * Boolean getters use the JavaBeans "is" prefix, so the bean properties are named active,
	 * invoiceContactPerson and statementContactPerson. Unset flags read as false.
	 */
	private boolean active;
	/**
	 * The email and phone fields are plain strings with no format check, and null stays null.
	 */
	private String email;
	private String phone;
	private String mobilePhone;
	private String fax;
	/**
	 * The invoice and statement flags are independent fields. This class lets both be true, both
	 * be false, or any mix.
	 */
	private boolean invoiceContactPerson;
	private boolean statementContactPerson;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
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

	public String getContactPersonFunctionCode() {
		return contactPersonFunctionCode;
	}

	public void setContactPersonFunctionCode(String contactPersonFunctionCode) {
		this.contactPersonFunctionCode = contactPersonFunctionCode;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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
}
