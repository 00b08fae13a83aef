package obvatia.dto.ws.freedompay;

import obvatia.bl.customer.Customer;

import java.io.Serializable;

/**
 * The bill-to customer of a credit card transaction of the card gateway.
 */
public class BillToCustomerDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long customerNumber;

	private String customerName;

	/**
	 * Reads the number and name once and keeps no link to the customer. A null customer throws
	 * NullPointerException.
	 */
	public BillToCustomerDTO(Customer customer) {
		this.customerNumber = customer.getNumber();
		this.customerName = customer.getName();
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}
}
