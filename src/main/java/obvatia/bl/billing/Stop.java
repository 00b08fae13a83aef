/*
 * Holds one visited stop as a mutable persistent record with no logic of its own beyond resetting
 * its fields. Both constructors call super first and then fillDefaultValues, so a stop made with
 * or without an ID starts from the same defaults: null references, zero numbers, null times and
 * movedToStopID at -1. The route control, route stop, customer and delivery point are kept as
 * object references, while the stop it was moved to is kept only as an ID.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.delivery.RouteStop;

import java.sql.Timestamp;

/**
 * A stop of a route control on its driving date (STOP): the customer and delivery point visited,
 * its number in the route, its status (0 normal, 3 moved in from another stop), the route stop it
 * comes from, the planned times and services of the visit, the containers left at the customer and
 * the e-mail status of its container usage report.
 */
public class Stop extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private RouteControl routeControl;

	private RouteStop routeStop;

	private Customer customer;

	private DeliveryPoint deliveryPoint;

	private int stopNumber;

	private int status;

	private int stopType;

	private Timestamp arrivalTime;

	private Timestamp departureTime;

	private int travelMinutes;

	private int visitMinutes;

	private String routeListInstructions;

	private int services;

	private int chargeDeliveryFee;

	private long movedToStopID;

	private int receivedCntCount;

	private int emailStatusCntUsageRpt;

	public Stop() {
		super();
		fillDefaultValues();
	}

	public Stop(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Overrides the base hook to reset every field. Called on a stop that was already filled, it
	 * also clears the customer, route links and times, so it belongs before any setter runs, as
	 * both constructors do.
	 */
	@Override
	public void fillDefaultValues() {
		routeControl = null;
		routeStop = null;
		customer = null;
		deliveryPoint = null;
		stopNumber = 0;
		status = 0;
		stopType = 0;
		arrivalTime = null;
		departureTime = null;
		travelMinutes = 0;
		visitMinutes = 0;
		routeListInstructions = null;
		services = 0;
		chargeDeliveryFee = 0;
		// This is the only field that does not start at zero or null: -1 is the value the ID
		// fields of these classes hold until one is set.
		movedToStopID = -1;
		receivedCntCount = 0;
		emailStatusCntUsageRpt = 0;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public RouteStop getRouteStop() {
		return routeStop;
	}

	public void setRouteStop(RouteStop routeStop) {
		this.routeStop = routeStop;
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

	public int getStatus() {
		return status;
	}

	/**
	 * Any int is accepted here; the class comment names 0 and 3 as its values, but nothing in this
	 * class checks them.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStopType() {
		return stopType;
	}

	public void setStopType(int stopType) {
		this.stopType = stopType;
	}

	public Timestamp getArrivalTime() {
		return arrivalTime;
	}

	/**
	 * Stores the Timestamp it is given, not a copy, so changing that object later also changes
	 * this stop's arrival time; the departure time setter works the same way.
	 */
	public void setArrivalTime(Timestamp arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public Timestamp getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(Timestamp departureTime) {
		this.departureTime = departureTime;
	}

	public int getTravelMinutes() {
		return travelMinutes;
	}

	public void setTravelMinutes(int travelMinutes) {
		this.travelMinutes = travelMinutes;
	}

	public int getVisitMinutes() {
		return visitMinutes;
	}

	public void setVisitMinutes(int visitMinutes) {
		this.visitMinutes = visitMinutes;
	}

	public String getRouteListInstructions() {
		return routeListInstructions;
	}

	public void setRouteListInstructions(String routeListInstructions) {
		this.routeListInstructions = routeListInstructions;
	}

	public int getServices() {
		return services;
	}

	public void setServices(int services) {
		this.services = services;
	}

	public int getChargeDeliveryFee() {
		return chargeDeliveryFee;
	}

	public void setChargeDeliveryFee(int chargeDeliveryFee) {
		this.chargeDeliveryFee = chargeDeliveryFee;
	}

	public long getMovedToStopID() {
		return movedToStopID;
	}

	/**
	 * Takes any long without checks; leaving the field untouched keeps the -1 set in
	 * fillDefaultValues.
	 */
	public void setMovedToStopID(long movedToStopID) {
		this.movedToStopID = movedToStopID;
	}

	public int getReceivedCntCount() {
		return receivedCntCount;
	}

	public void setReceivedCntCount(int receivedCntCount) {
		this.receivedCntCount = receivedCntCount;
	}

	public int getEmailStatusCntUsageRpt() {
		return emailStatusCntUsageRpt;
	}

	public void setEmailStatusCntUsageRpt(int emailStatusCntUsageRpt) {
		this.emailStatusCntUsageRpt = emailStatusCntUsageRpt;
	}
}
