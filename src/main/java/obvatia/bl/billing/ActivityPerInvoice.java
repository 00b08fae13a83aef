/*
 * Links an invoice to one customer activity; each record holds a single pair, so an invoice that
 * covers several activities has several records. Both constructors fill null for both references.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerActivities;

/**
 * An activity of a customer that an invoice covers, when the customer is invoiced per activity.
 */
public class ActivityPerInvoice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed as InvoiceHeader, unlike ARTransaction, which keeps its invoice header as a
	 * PersistentObject.
	 */
	private InvoiceHeader invoiceHeader;
	private CustomerActivities customerActivity;

	public ActivityPerInvoice() {
		super();
		fillDefaultValues();
	}

	public ActivityPerInvoice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceHeader = null;
		customerActivity = null;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public CustomerActivities getCustomerActivity() {
		return customerActivity;
	}

	public void setCustomerActivity(CustomerActivities customerActivity) {
		this.customerActivity = customerActivity;
	}
}
