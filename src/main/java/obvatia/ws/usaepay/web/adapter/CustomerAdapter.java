/*
 * Maps an internal customer to the eBiz SOAP customer. The number becomes the string customer id
 * and the legal name becomes the company name, while phone, fax and e-mail are copied. The invoice
 * address becomes the billing address and the visit address the shipping address.
 */
package obvatia.ws.usaepay.web.adapter;

import obvatia.bl.customer.Customer;
import obvatia.exceptions.CreditCardTransactionUSAEPayWebProcessException;

import soap.servicemodel.ebizcharge.Address;

public class CustomerAdapter implements IUsaEPayWebAdapter<Customer, soap.servicemodel.ebizcharge.Customer> {

	public soap.servicemodel.ebizcharge.Customer convert(Customer customer) throws CreditCardTransactionUSAEPayWebProcessException {
		soap.servicemodel.ebizcharge.Customer serviceCustomer = new soap.servicemodel.ebizcharge.Customer();
		try {
			serviceCustomer.setCustomerId(String.valueOf(customer.getNumber()));
			serviceCustomer.setCompanyName(customer.getLegalName());
			serviceCustomer.setPhone(customer.getPhoneNo());
			serviceCustomer.setFax(customer.getFaxNo());
			serviceCustomer.setEmail(customer.getEMail());
			serviceCustomer.setBillingAddress(getAddress(customer.getInvoiceAddress()));
			serviceCustomer.setShippingAddress(getAddress(customer.getVisitAddress()));
			
		} catch (Exception exc) {
			// Any exception during mapping, such as a NullPointerException from getAddress when an
			// address is null, is wrapped here with its message kept.
			throw new CreditCardTransactionUSAEPayWebProcessException(exc.getMessage(), exc);
		}
		
		return serviceCustomer;
	}

	/**
	 * Copies only the two street lines, city, state and zip code, and the given address must not
	 * be null.
	 */
	private Address getAddress(obvatia.bl.customer.Address address) {
		Address serviceCustomerAddress = new Address();
		serviceCustomerAddress.setAddress1(address.getStreet());
		serviceCustomerAddress.setAddress2(address.getStreet2());
		serviceCustomerAddress.setCity(address.getCity());
		serviceCustomerAddress.setState(address.getState());
		serviceCustomerAddress.setZipCode(address.getZipCode());
		return serviceCustomerAddress;
	}

}
