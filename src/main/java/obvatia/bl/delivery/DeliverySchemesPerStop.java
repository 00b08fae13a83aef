/*
 * Ties a delivery scheme to a route stop, a day and a delivery line as a persistent child record
 * with plain accessors.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryScheme;

/**
 * A delivery scheme by which a route stop is visited on a day, on a delivery line
 * (DELIVERYSCHEMESPERSTOP); a child of its route stop.
 */
public class DeliverySchemesPerStop extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * ID of the parent route stop, kept as a long, while the scheme is held as an object.
	 */
	private long routeStopID;

	private DeliveryScheme deliveryScheme;

	/**
	 * The day and the delivery line are kept as IDs; both are -1 until set.
	 */
	private long dayID;

	private long deliveryLineID;

	public DeliverySchemesPerStop() {
		super();
		fillDefaultValues();
	}

	public DeliverySchemesPerStop(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		routeStopID = -1;
		deliveryScheme = null;
		dayID = -1;
		deliveryLineID = -1;
	}

	public long getRouteStopID() {
		return routeStopID;
	}

	public void setRouteStopID(long routeStopID) {
		this.routeStopID = routeStopID;
	}

	public DeliveryScheme getDeliveryScheme() {
		return deliveryScheme;
	}

	public void setDeliveryScheme(DeliveryScheme deliveryScheme) {
		this.deliveryScheme = deliveryScheme;
	}

	public long getDayID() {
		return dayID;
	}

	public void setDayID(long dayID) {
		this.dayID = dayID;
	}

	public long getDeliveryLineID() {
		return deliveryLineID;
	}

	public void setDeliveryLineID(long deliveryLineID) {
		this.deliveryLineID = deliveryLineID;
	}
}
