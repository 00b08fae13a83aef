package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;

import java.sql.Date;

/**
 * The routes of a unique item (its ID is the item's ID): the route and date on which it was picked up
 * soiled, at which stop, and the route and date planned to bring it back clean.
 */
public class UniqueItemRoute extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Route soilRoute;

	/**
	 * A java.sql.Date, so it holds a day without a time of day.
	 */
	private Date soilDate;

	/**
	 * -1 means no stop is recorded; the routes and dates start null.
	 */
	private long routeStopID;

	private Route plannedOutRoute;

	/**
	 * Only the planned date is kept; nothing here records when the item actually went out.
	 */
	private Date plannedOutDate;

	public UniqueItemRoute() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID passed in is the item's ID, which ties this record to that item.
	 */
	public UniqueItemRoute(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		soilRoute = null;
		soilDate = null;
		routeStopID = -1;
		plannedOutRoute = null;
		plannedOutDate = null;
	}

	public Route getSoilRoute() {
		return soilRoute;
	}

	public void setSoilRoute(Route soilRoute) {
		this.soilRoute = soilRoute;
	}

	public Date getSoilDate() {
		return soilDate;
	}

	public void setSoilDate(Date soilDate) {
		this.soilDate = soilDate;
	}

	public long getRouteStopID() {
		return routeStopID;
	}

	public void setRouteStopID(long routeStopID) {
		this.routeStopID = routeStopID;
	}

	public Route getPlannedOutRoute() {
		return plannedOutRoute;
	}

	public void setPlannedOutRoute(Route plannedOutRoute) {
		this.plannedOutRoute = plannedOutRoute;
	}

	public Date getPlannedOutDate() {
		return plannedOutDate;
	}

	public void setPlannedOutDate(Date plannedOutDate) {
		this.plannedOutDate = plannedOutDate;
	}
}
