/*
 * Holds one soil ticket as a plain bean: it refers to a customer, a route control and a stop and
 * owns a list of lines whose own soilTicket field points back, though setting one side does not
 * set the other. Both constructors run fillDefaultValues after the superclass constructor, so a
 * new ticket has number 0, no references, no invoice date, is neither locked nor deleted and has
 * an empty line list.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A ticket for the soiled linen picked up at a stop (SOILTICKET): its number, the customer, route
 * control and stop, the stop number in the route, the invoice date and its lines.
 */
public class SoilTicket extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The ticket number is a long separate from the persistence ID, 0 until set.
	 */
	private long soilTicketNumber;

	private Customer customer;

	private RouteControl routeControl;

	private Stop stop;

	/**
	 * The stop's position in the route is stored as a plain int beside the stop reference; nothing
	 * here reads it from the stop.
	 */
	private int routeStopNumber;

	private Date invoiceDate;

	private boolean locked;

	/**
	 * Deleted is only a flag; nothing here removes the ticket or its lines when it is set.
	 */
	private boolean deleted;

	private List<SoilTicketLine> soilTicketLines;

	public SoilTicket() {
		super();
		fillDefaultValues();
	}

	public SoilTicket(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		soilTicketNumber = 0;
		customer = null;
		routeControl = null;
		stop = null;
		routeStopNumber = 0;
		invoiceDate = null;
		locked = false;
		deleted = false;
		soilTicketLines = new ArrayList<>();
	}

	public long getSoilTicketNumber() {
		return soilTicketNumber;
	}

	public void setSoilTicketNumber(long soilTicketNumber) {
		this.soilTicketNumber = soilTicketNumber;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public int getRouteStopNumber() {
		return routeStopNumber;
	}

	public void setRouteStopNumber(int routeStopNumber) {
		this.routeStopNumber = routeStopNumber;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public List<SoilTicketLine> getSoilTicketLines() {
		return soilTicketLines;
	}

	public void setSoilTicketLines(List<SoilTicketLine> soilTicketLines) {
		this.soilTicketLines = soilTicketLines;
	}
}
