/*
 * Links one customer, held by its ID, to one invoice appendix as plain fields with getters and
 * setters; the class is tagged as a child object through IPOChild.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An appendix that a customer gets with its invoices, and whether it also comes with its manual
 * invoices.
 */
public class CustomerInvoiceAppendix extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long customerID;
	private InvoiceAppendix invoiceAppendix;
	private boolean forManualInvoice;

	public CustomerInvoiceAppendix() {
		super();
		fillDefaultValues();
	}

	public CustomerInvoiceAppendix(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * A new link has customer ID -1, no appendix and forManualInvoice false, so it does not come
	 * with manual invoices until set.
	 */
	@Override
	public void fillDefaultValues() {
		customerID = -1;
		invoiceAppendix = null;
		forManualInvoice = false;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public InvoiceAppendix getInvoiceAppendix() {
		return invoiceAppendix;
	}

	public void setInvoiceAppendix(InvoiceAppendix invoiceAppendix) {
		this.invoiceAppendix = invoiceAppendix;
	}

	/**
	 * Only a stored flag; this class does not pick invoices itself.
	 */
	public boolean isForManualInvoice() {
		return forManualInvoice;
	}

	public void setForManualInvoice(boolean forManualInvoice) {
		this.forManualInvoice = forManualInvoice;
	}
}
