/*
 * Holds a customer number with three separate addresses (mail, visit and invoice), each an
 * AddressInfo that stays null until set. Swagger publishes it under the model name
 * CustomerAddresses.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("CustomerAddresses")
public class CustomerAddressesDTO implements Serializable {

	private long customerNumber;

	/**
	 * AddressInfo has no import, so it resolves from this same package, and it must be
	 * serializable for non-null addresses to serialize with the object.
	 */
	private AddressInfo mailAddress;
	private AddressInfo visitAddress;
	private AddressInfo invoiceAddress;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public AddressInfo getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(AddressInfo mailAddress) {
		this.mailAddress = mailAddress;
	}

	public AddressInfo getVisitAddress() {
		return visitAddress;
	}

	public void setVisitAddress(AddressInfo visitAddress) {
		this.visitAddress = visitAddress;
	}

	public AddressInfo getInvoiceAddress() {
		return invoiceAddress;
	}

	public void setInvoiceAddress(AddressInfo invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}

}
