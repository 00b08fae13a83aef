package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;

/**
 * An invoice frequency for which a web menu dialog is offered; the ID is that of the web menu
 * dialog.
 */
public class WebMenuDialogInvFrequency extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private InvoiceFrequency invoiceFrequency;

	public WebMenuDialogInvFrequency() {
		super();
		fillDefaultValues();
	}

	/**
	 * Takes the ID of the web menu dialog, not an ID of its own, so the entry is found through the
	 * dialog.
	 */
	public WebMenuDialogInvFrequency(long webMenuDialogID) {
		super(webMenuDialogID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceFrequency = null;
	}

	public InvoiceFrequency getInvoiceFrequency() {
		return invoiceFrequency;
	}

	public void setInvoiceFrequency(InvoiceFrequency invoiceFrequency) {
		this.invoiceFrequency = invoiceFrequency;
	}

	@Override
	public String toString() {
		// A missing frequency shows as -1.
		return "Invoice frequency " + (invoiceFrequency != null ? invoiceFrequency.getID() : -1) + " of web menu dialog " + getID();
	}
}
