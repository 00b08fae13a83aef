/*
 * Holds one paid invoice of a session as a mutable child record. It refers to both its session and
 * its invoice by ID, not by object, and starts with both IDs at -1 and the amount at 0.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An invoice paid in a web portal payment session, with the amount paid on it
 * (WEBPORTALPAYMENTSESSLINE).
 */
public class WebPortalPaymentSessLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long sessionID;

	private long invoiceHeaderID;

	private double amount;

	public WebPortalPaymentSessLine() {
		super();
		fillDefaultValues();
	}

	public WebPortalPaymentSessLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sessionID = -1;
		invoiceHeaderID = -1;
		amount = 0;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * Stores the amount as a double, with no check of its sign or size.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}
}
