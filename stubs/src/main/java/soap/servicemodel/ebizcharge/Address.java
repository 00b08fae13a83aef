/*
 * Stand-in for the eBizCharge payment gateway web-service client (data types): an address of a
 * customer. The stand-in service (EBizService) answers locally; nothing is sent anywhere and
 * nothing is charged.
 */
package soap.servicemodel.ebizcharge;

public class Address {

	String address1;

	String address2;

	String city;

	String state;

	String zipCode;

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
