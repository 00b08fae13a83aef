package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * Extra information of a route, under the ID of the route (ROUTEEXTRAINFO): the main route it is
 * linked to from a start date, and whether payments collected on it must be confirmed.
 */
public class RouteExtraInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null while the route is not linked to a main route; a new object starts this way.
	 */
	private Route mainRoute;

	private Date mainRouteStartDate;

	/**
	 * Kept as an int, not a boolean; a new object starts at 0.
	 */
	private int paymentCollectionConfirm;

	public RouteExtraInfo() {
		this(-1L);
	}

	public RouteExtraInfo(long ID) {
		super(ID);
		// Called after super(ID), so every constructor, the no-argument one with ID -1 included,
		// leaves the fields at the defaults below.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		mainRoute = null;
		mainRouteStartDate = null;
		paymentCollectionConfirm = 0;
	}

	public Route getMainRoute() {
		return mainRoute;
	}

	public void setMainRoute(Route mainRoute) {
		this.mainRoute = mainRoute;
	}

	public Date getMainRouteStartDate() {
		return mainRouteStartDate;
	}

	public void setMainRouteStartDate(Date mainRouteStartDate) {
		this.mainRouteStartDate = mainRouteStartDate;
	}

	public int getPaymentCollectionConfirm() {
		return paymentCollectionConfirm;
	}

	public void setPaymentCollectionConfirm(int paymentCollectionConfirm) {
		this.paymentCollectionConfirm = paymentCollectionConfirm;
	}
}
