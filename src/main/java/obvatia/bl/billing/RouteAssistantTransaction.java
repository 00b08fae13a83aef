/*
 * Holds one route assistant transaction as a plain record. Both constructors reset every field
 * through fillDefaultValues, and callers then fill in the links, codes and timestamp through the
 * setters.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Timestamp;

/**
 * A transaction that the route assistant (the driver's handheld) recorded on a route control
 * (ROUTEASSISTANTTRANSACTION): what kind of transaction it is, for which customer and when, and its
 * processing status.
 */
public class RouteAssistantTransaction extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private RouteControl routeControl;

	private Customer customer;

	private int transactionType;

	private int status;

	private Timestamp transactionTimestamp;

	public RouteAssistantTransaction() {
		super();
		fillDefaultValues();
	}

	public RouteAssistantTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * This method is public, so it can also be called later to clear a loaded record. It leaves
	 * the ID held by the superclass untouched and sets type and status back to 0.
	 */
	@Override
	public void fillDefaultValues() {
		routeControl = null;
		customer = null;
		transactionType = 0;
		status = 0;
		transactionTimestamp = null;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The status is stored as given; no range of values is enforced here.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public Timestamp getTransactionTimestamp() {
		return transactionTimestamp;
	}

	/**
	 * The Timestamp is kept by reference, so changing the object returned by the getter changes
	 * this record too.
	 */
	public void setTransactionTimestamp(Timestamp transactionTimestamp) {
		this.transactionTimestamp = transactionTimestamp;
	}
}
