package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;

import java.sql.Date;

/**
 * A route on one driving date (ROUTECONTROL): what billing, packing and settlement record for that
 * drive. The original driving date is the date the route was planned for when the drive was moved.
 * The packing status runs from 0 (no packing notes) to 4 (all put up); invoice generation status 3
 * means its invoices are generated. Keep-in-progress is set by an invoice run that has to leave the
 * route control in progress.
 */
public class RouteControl extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Route route;

	private Plant plant;

	private Date drivingDate;

	/**
	 * Stays null unless it is set.
	 */
	private Date originalDrivingDate;

	/**
	 * The setter takes any int. The range from 0 to 4 is not checked here.
	 */
	private int packingstatus;

	/**
	 * The setter does not check the value either, so 3 is reached only where a caller sets it.
	 */
	private int invoicesGenStatus;

	/**
	 * Settlement status is a plain int code that starts at 0.
	 */
	private int settlementStatus;

	private boolean routeListPrinted;

	/**
	 * Starts false and changes only through its setter.
	 */
	private boolean keepInProgressStatus;

	public RouteControl() {
		super();
		fillDefaultValues();
	}

	public RouteControl(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Clears everything: no route, plant or dates, all three statuses 0, and both flags false.
	 */
	@Override
	public void fillDefaultValues() {
		route = null;
		plant = null;
		drivingDate = null;
		originalDrivingDate = null;
		packingstatus = 0;
		invoicesGenStatus = 0;
		settlementStatus = 0;
		routeListPrinted = false;
		keepInProgressStatus = false;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Date getDrivingDate() {
		return drivingDate;
	}

	public void setDrivingDate(Date drivingDate) {
		this.drivingDate = drivingDate;
	}

	public Date getOriginalDrivingDate() {
		return originalDrivingDate;
	}

	public void setOriginalDrivingDate(Date originalDrivingDate) {
		this.originalDrivingDate = originalDrivingDate;
	}

	public int getPackingstatus() {
		return packingstatus;
	}

	public void setPackingstatus(int packingstatus) {
		this.packingstatus = packingstatus;
	}

	public int getInvoicesGenStatus() {
		return invoicesGenStatus;
	}

	public void setInvoicesGenStatus(int invoicesGenStatus) {
		this.invoicesGenStatus = invoicesGenStatus;
	}

	public int getSettlementStatus() {
		return settlementStatus;
	}

	public void setSettlementStatus(int settlementStatus) {
		this.settlementStatus = settlementStatus;
	}

	public boolean isRouteListPrinted() {
		return routeListPrinted;
	}

	public void setRouteListPrinted(boolean routeListPrinted) {
		this.routeListPrinted = routeListPrinted;
	}

	public boolean isKeepInProgressStatus() {
		return keepInProgressStatus;
	}

	public void setKeepInProgressStatus(boolean keepInProgressStatus) {
		this.keepInProgressStatus = keepInProgressStatus;
	}
}
