/*
 * Holds one hive log record as plain fields with getters and setters, and computes none of the
 * measures itself. Both constructors run fillDefaultValues, which sets every number to 0 and every
 * reference and the date to null. A record built here therefore carries only what its creator
 * sets.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;

import java.sql.Date;

/**
 * A record of a storage action in the hive (the storage of the prepared deliveries of the routes):
 * the route, the kind of action, the locations asked for, given and occupied, the measures of
 * optimisation and fragmentation and who stored it when.
 */
public class HiveLog extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Route route;

	/**
	 * Kind of action as a number; this class gives its values no meaning, and it is 0 after
	 * defaults.
	 */
	private int type;

	/**
	 * The requested, returned and occupied locations are plain ints with no range check, and all
	 * three start at 0.
	 */
	private int locationRequested;

	private int locationReturned;

	private int locationOccupied;

	/**
	 * Both measures are stored as the caller gives them; nothing here keeps them within a range.
	 */
	private int optimisationMeasure;

	private int fragmentationMeasure;

	/**
	 * Number of deleted reservations as given; it starts at 0, and the setter accepts any int.
	 */
	private int reservationsDeleted;

	/**
	 * A second route, separate from route, left null after defaults.
	 */
	private Route alreadyOccupiedByRoute;

	/**
	 * Plain int, 0 after defaults; this class sets no unit for it.
	 */
	private int distanceOutOfPlace;

	private SysUserProfile storedByUser;

	/**
	 * Customer recorded as shorted, or null when none is set.
	 */
	private Customer shortedCustomer;

	private Plant plant;

	/**
	 * A java.sql.Date, the JDBC type for SQL DATE values, which stays null until set.
	 */
	private Date loggedDate;

	public HiveLog() {
		super();
		fillDefaultValues();
	}

	public HiveLog(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called by both constructors; calling it again wipes a filled record back to zeros and nulls.
	 */
	@Override
	public void fillDefaultValues() {
		route = null;
		type = 0;
		locationRequested = 0;
		locationReturned = 0;
		locationOccupied = 0;
		optimisationMeasure = 0;
		fragmentationMeasure = 0;
		reservationsDeleted = 0;
		alreadyOccupiedByRoute = null;
		distanceOutOfPlace = 0;
		storedByUser = null;
		shortedCustomer = null;
		plant = null;
		loggedDate = null;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLocationRequested() {
		return locationRequested;
	}

	public void setLocationRequested(int locationRequested) {
		this.locationRequested = locationRequested;
	}

	public int getLocationReturned() {
		return locationReturned;
	}

	public void setLocationReturned(int locationReturned) {
		this.locationReturned = locationReturned;
	}

	public int getLocationOccupied() {
		return locationOccupied;
	}

	public void setLocationOccupied(int locationOccupied) {
		this.locationOccupied = locationOccupied;
	}

	public int getOptimisationMeasure() {
		return optimisationMeasure;
	}

	public void setOptimisationMeasure(int optimisationMeasure) {
		this.optimisationMeasure = optimisationMeasure;
	}

	public int getFragmentationMeasure() {
		return fragmentationMeasure;
	}

	public void setFragmentationMeasure(int fragmentationMeasure) {
		this.fragmentationMeasure = fragmentationMeasure;
	}

	public int getReservationsDeleted() {
		return reservationsDeleted;
	}

	public void setReservationsDeleted(int reservationsDeleted) {
		this.reservationsDeleted = reservationsDeleted;
	}

	public Route getAlreadyOccupiedByRoute() {
		return alreadyOccupiedByRoute;
	}

	public void setAlreadyOccupiedByRoute(Route alreadyOccupiedByRoute) {
		this.alreadyOccupiedByRoute = alreadyOccupiedByRoute;
	}

	public int getDistanceOutOfPlace() {
		return distanceOutOfPlace;
	}

	public void setDistanceOutOfPlace(int distanceOutOfPlace) {
		this.distanceOutOfPlace = distanceOutOfPlace;
	}

	public SysUserProfile getStoredByUser() {
		return storedByUser;
	}

	public void setStoredByUser(SysUserProfile storedByUser) {
		this.storedByUser = storedByUser;
	}

	public Customer getShortedCustomer() {
		return shortedCustomer;
	}

	public void setShortedCustomer(Customer shortedCustomer) {
		this.shortedCustomer = shortedCustomer;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Date getLoggedDate() {
		return loggedDate;
	}

	public void setLoggedDate(Date loggedDate) {
		this.loggedDate = loggedDate;
	}
}
