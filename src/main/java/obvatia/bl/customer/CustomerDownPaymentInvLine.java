/*
 * Represents one invoice line of a down payment that points back to its CustomerDownPayment by
 * reference; the invoice date, amount and invoiced flag are plain stored values. Both constructors
 * run fillDefaultValues through the ID constructor, the no-argument one passing -1.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * One term of a customer down payment: the amount that is invoiced on an invoice date, and
 * whether it has been invoiced.
 */
public class CustomerDownPaymentInvLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private CustomerDownPayment customerDownPayment;

	private Date invoiceDate;

	private double amount;

	private boolean invoiced;

	public CustomerDownPaymentInvLine() {
		this(-1L);
	}

	public CustomerDownPaymentInvLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerDownPayment = null;
		invoiceDate = null;
		amount = 0;
		// A new line starts not invoiced, and within this class only setInvoiced changes that
		// flag.
		invoiced = false;
	}

	public CustomerDownPayment getCustomerDownPayment() {
		return customerDownPayment;
	}

	public void setCustomerDownPayment(CustomerDownPayment customerDownPayment) {
		this.customerDownPayment = customerDownPayment;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isInvoiced() {
		return invoiced;
	}

	public void setInvoiced(boolean invoiced) {
		this.invoiced = invoiced;
	}

	@Override
	public String toString() {
		// Prints -1 when no down payment is linked, and null for a missing invoice date.
		return "CustomerDownPaymentInvLine " + getID() + " (down payment " + (customerDownPayment != null ? customerDownPayment.getID() : -1)
				+ ", invoice date " + invoiceDate + ")";
	}
}
