/*
 * Stand-in for the eBizCharge payment gateway web-service client (data types): a customer of the
 * merchant. The stand-in service (EBizService) answers locally; nothing is sent anywhere and
 * nothing is charged.
 */
package soap.servicemodel.ebizcharge;

public class Customer {

	String customerId;

	String customerInternalId;

	String companyName;

	String firstName;

	String lastName;

	String phone;

	String fax;

	String email;

	Address billingAddress;

	Address shippingAddress;

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerInternalId() {
		return customerInternalId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setBillingAddress(Address billingAddress) {
		this.billingAddress = billingAddress;
	}

	public void setShippingAddress(Address shippingAddress) {
		this.shippingAddress = shippingAddress;
	}
}
