/*
 * Carries an excess-amount invoice line: on top of the inherited InvoiceLine data it holds an int
 * code for who the excess is invoiced to, the customer and insurance policy number billed, the ID
 * of a linked customer invoice line, whether the line was invoiced to the customer, and the capped
 * amount. fillDefaultValues resets the inherited fields before these.
 */
package obvatia.bl.billing;

import obvatia.bl.customer.Customer;

/**
 * An invoice line of the amount by which the charges of a resident client exceed the capped amount
 * of an inventory category; it is invoiced to the customer or to the insurance company.
 */
public class InvoiceLineExcessAmount extends InvoiceLine {

	private static final long serialVersionUID = 1L;

	private int invoiceTo;

	private Customer invoiceCustomer;

	private String insurancePolicyNumber;

	private long customerInvoiceLineID;

	private boolean invoicedToCustomer;

	private double cappedAmount;

	public InvoiceLineExcessAmount() {
		super();
	}

	public InvoiceLineExcessAmount(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// The inherited fields are reset first and then this class's own, so after the call the
		// line has no billed customer or policy number, invoiceTo 0, invoicedToCustomer false and
		// a capped amount of 0.
		super.fillDefaultValues();
		invoiceTo = 0;
		invoiceCustomer = null;
		insurancePolicyNumber = null;
		// The default here is -1 rather than 0, the same unset value this package gives to header
		// IDs, until setCustomerInvoiceLineID sets one.
		customerInvoiceLineID = -1;
		invoicedToCustomer = false;
		cappedAmount = 0;
	}

	public int getInvoiceTo() {
		return invoiceTo;
	}

	public void setInvoiceTo(int invoiceTo) {
		this.invoiceTo = invoiceTo;
	}

	public Customer getInvoiceCustomer() {
		return invoiceCustomer;
	}

	public void setInvoiceCustomer(Customer invoiceCustomer) {
		this.invoiceCustomer = invoiceCustomer;
	}

	public String getInsurancePolicyNumber() {
		return insurancePolicyNumber;
	}

	public void setInsurancePolicyNumber(String insurancePolicyNumber) {
		this.insurancePolicyNumber = insurancePolicyNumber;
	}

	public long getCustomerInvoiceLineID() {
		return customerInvoiceLineID;
	}

	public void setCustomerInvoiceLineID(long customerInvoiceLineID) {
		this.customerInvoiceLineID = customerInvoiceLineID;
	}

	public boolean isInvoicedToCustomer() {
		return invoicedToCustomer;
	}

	public void setInvoicedToCustomer(boolean invoicedToCustomer) {
		this.invoicedToCustomer = invoicedToCustomer;
	}

	public double getCappedAmount() {
		return cappedAmount;
	}

	public void setCappedAmount(double cappedAmount) {
		this.cappedAmount = cappedAmount;
	}
}
