package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;

import java.sql.Date;

/**
 * A stop of a route at a customer (ROUTESTOP), at one of its delivery points or at the customer
 * itself: its stop number and sort sequence, the number of soil tickets printed for it, the
 * instructions on the route list, the route that picks up the returns and the date from which the
 * stop is inactive. invoiceBuThisBu tells, when read for invoicing, whether the current business unit
 * invoices the customer.
 */
public class RouteStop extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Route route;

	private Customer customer;

	/**
	 * Per the class comment, a stop is at a delivery point or at the customer itself; null on a
	 * new stop.
	 */
	private DeliveryPoint deliveryPoint;

	private int stopNumber;

	private int sortSequence;

	private int soilTickets;

	private String routListInstructions;

	/**
	 * A separate reference from route, so it may point to another route; null on a new stop.
	 */
	private Route returnRoute;

	/**
	 * Null on a new stop, so no inactive date is set until one is given.
	 */
	private Date dateInactive;

	/**
	 * Per the class comment this is filled when the stop is read for invoicing; a new stop starts
	 * with false.
	 */
	private boolean invoiceBuThisBu;

	public RouteStop() {
		this(-1L);
	}

	public RouteStop(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		route = null;
		customer = null;
		deliveryPoint = null;
		stopNumber = 0;
		sortSequence = 0;
		// A new stop prints one soil ticket, not zero, so callers relying on the default get 1.
		soilTickets = 1;
		routListInstructions = null;
		returnRoute = null;
		dateInactive = null;
		invoiceBuThisBu = false;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public int getStopNumber() {
		return stopNumber;
	}

	public void setStopNumber(int stopNumber) {
		this.stopNumber = stopNumber;
	}

	public int getSortSequence() {
		return sortSequence;
	}

	public void setSortSequence(int sortSequence) {
		this.sortSequence = sortSequence;
	}

	public int getSoilTickets() {
		return soilTickets;
	}

	public void setSoilTickets(int soilTickets) {
		this.soilTickets = soilTickets;
	}

	public String getRoutListInstructions() {
		return routListInstructions;
	}

	public void setRoutListInstructions(String routListInstructions) {
		this.routListInstructions = routListInstructions;
	}

	public Route getReturnRoute() {
		return returnRoute;
	}

	public void setReturnRoute(Route returnRoute) {
		this.returnRoute = returnRoute;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public boolean isInvoiceBuThisBu() {
		return invoiceBuThisBu;
	}

	public void setInvoiceBuThisBu(boolean invoiceBuThisBu) {
		this.invoiceBuThisBu = invoiceBuThisBu;
	}

	@Override
	public String toString() {
		// A missing route or customer prints as -1, so toString works on a stop that is not fully
		// filled.
		return "stop " + stopNumber + " of route " + (route != null ? route.getID() : -1) + " at customer " + (customer != null ? customer.getID() : -1);
	}
}
