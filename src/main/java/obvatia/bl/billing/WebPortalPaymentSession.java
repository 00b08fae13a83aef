/*
 * Holds one portal payment session as a mutable record whose paid invoices live in a list of child
 * lines. Both constructors call fillDefaultValues after super, which gives the session a new empty
 * list.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A payment session that a customer started on the web portal (WEBPORTALPAYMENTSESSION): the
 * customer, the web portal status, when it started, the total amount and the invoices paid.
 */
public class WebPortalPaymentSession extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;

	private long webPortalStatus;

	private Timestamp startTimestamp;

	/**
	 * The total is a field of its own. Nothing here sums the lines into it, so callers must keep
	 * it in step with them.
	 */
	private double amount;

	private List<WebPortalPaymentSessLine> lines;

	public WebPortalPaymentSession() {
		super();
		fillDefaultValues();
	}

	public WebPortalPaymentSession(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		webPortalStatus = 0;
		startTimestamp = null;
		amount = 0;
		lines = new ArrayList<>();
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getWebPortalStatus() {
		return webPortalStatus;
	}

	public void setWebPortalStatus(long webPortalStatus) {
		this.webPortalStatus = webPortalStatus;
	}

	public Timestamp getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(Timestamp startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * Returns the list itself, so adding to it adds lines to this session. It is null only after
	 * setLines(null).
	 */
	public List<WebPortalPaymentSessLine> getLines() {
		return lines;
	}

	public void setLines(List<WebPortalPaymentSessLine> lines) {
		this.lines = lines;
	}
}
