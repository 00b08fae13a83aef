package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControlExtraInfo;
import obvatia.bl.customer.Day;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;

/**
 * A route of a plant (ROUTE): driven on one day of the week by a driver with a truck, by its
 * number, code and description; printOrderForm tells which order form is printed for its stops.
 * mainRoute and routeControlExtraInfo tell, when read, whether other routes are linked to it and the
 * route control that is linked to a main route control.
 */
public class Route extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * routeNumber, not routeCode, is what toString shows.
	 */
	private int routeNumber;

	private String routeCode;

	private String description;

	private Plant plant;

	private Day drivingDay;

	private Truck truck;

	private Employee driver;

	private int printOrderForm;

	private boolean active;

	private boolean mainRoute;

	private RouteControlExtraInfo routeControlExtraInfo;

	public Route() {
		this(-1L);
	}

	public Route(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		routeNumber = 0;
		routeCode = null;
		description = null;
		plant = null;
		drivingDay = null;
		truck = null;
		driver = null;
		printOrderForm = 0;
		// The only default that is true: a new route counts as active until it is set otherwise.
		active = true;
		// False until read, so false on a route that was not read says nothing about linked
		// routes.
		mainRoute = false;
		// Null until read, like mainRoute.
		routeControlExtraInfo = null;
	}

	public int getRouteNumber() {
		return routeNumber;
	}

	public void setRouteNumber(int routeNumber) {
		this.routeNumber = routeNumber;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Day getDrivingDay() {
		return drivingDay;
	}

	public void setDrivingDay(Day drivingDay) {
		this.drivingDay = drivingDay;
	}

	public Truck getTruck() {
		return truck;
	}

	public void setTruck(Truck truck) {
		this.truck = truck;
	}

	public Employee getDriver() {
		return driver;
	}

	public void setDriver(Employee driver) {
		this.driver = driver;
	}

	public int getPrintOrderForm() {
		return printOrderForm;
	}

	public void setPrintOrderForm(int printOrderForm) {
		this.printOrderForm = printOrderForm;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isMainRoute() {
		return mainRoute;
	}

	public void setMainRoute(boolean mainRoute) {
		this.mainRoute = mainRoute;
	}

	public RouteControlExtraInfo getRouteControlExtraInfo() {
		return routeControlExtraInfo;
	}

	public void setRouteControlExtraInfo(RouteControlExtraInfo routeControlExtraInfo) {
		this.routeControlExtraInfo = routeControlExtraInfo;
	}

	@Override
	public String toString() {
		// Route 12 with description "North" gives "route 12 North"; with no description, only
		// "route 12".
		return "route " + routeNumber + (description != null ? " " + description : "");
	}
}
