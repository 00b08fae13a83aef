/*
 * Carries one pairing of a delivery scheme and driving day with a route stop, its route and the
 * stop's active date, as a mutable bean whose accessors only read and write the fields with no
 * checks.
 */
package obvatia.bl.scan;

import obvatia.bl.customer.DeliveryScheme;

import java.sql.Date;

/**
 * A DTO class for a combination of a Delivery Scheme, a Driving Day and a RouteStop ID and RouteID
 * 
 *
 */
public class DTORouteStopDeliveryScheme {
	private DeliveryScheme deliveryScheme;
	private int drivingDay;
	/**
	 * Primitive IDs default to 0 until set, so an unset stop or route cannot be told apart from
	 * one with ID 0.
	 */
	private long routeStopID;
	private long routeID;
	private Date routeStopDateActive;
	
	public Date getRouteStopDateActive() {
		return routeStopDateActive;
	}
	public void setRouteStopDateActive(Date routeStopDateActive) {
		this.routeStopDateActive = routeStopDateActive;
	}
	public DeliveryScheme getDeliveryScheme() {
		return deliveryScheme;
	}
	public void setDeliveryScheme(DeliveryScheme deliveryScheme) {
		this.deliveryScheme = deliveryScheme;
	}
	public int getDrivingDay() {
		return drivingDay;
	}
	public void setDrivingDay(int drivingDay) {
		this.drivingDay = drivingDay;
	}
	public long getRouteStopID() {
		return routeStopID;
	}
	public void setRouteStopID(long routeStopID) {
		this.routeStopID = routeStopID;
	}
	public long getRouteID() {
		return routeID;
	}
	public void setRouteID(long routeID) {
		this.routeID = routeID;
	}
}
