/*
 * Stores one part of an incoming payment as a child record of its PaymentTransaction: the number
 * of the invoice the part is for and the amount put on it. The constructors reset the fields with
 * fillDefaultValues.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A part of an incoming payment (PAYMENTTRANSACTIONDETAIL): the invoice that the part pays and its
 * amount.
 */
public class PaymentTransactionDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PaymentTransaction paymentTransaction;

	/**
	 * The invoice is held by its number as a long, not as an InvoiceHeader reference, and is 0
	 * until set.
	 */
	private long invoiceNumber;

	private double amount;

	public PaymentTransactionDetail() {
		super();
		fillDefaultValues();
	}

	public PaymentTransactionDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		paymentTransaction = null;
		invoiceNumber = 0;
		amount = 0;
	}

	public PaymentTransaction getPaymentTransaction() {
		return paymentTransaction;
	}

	public void setPaymentTransaction(PaymentTransaction paymentTransaction) {
		this.paymentTransaction = paymentTransaction;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
