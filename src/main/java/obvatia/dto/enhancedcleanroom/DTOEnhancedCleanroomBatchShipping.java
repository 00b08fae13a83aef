/*
 * Groups the shipping data chosen for a cleanroom batch so it can travel as one serializable
 * object: the delivery date as a long, customer and department IDs, a delivery point code, and the
 * route stop and route control objects. Every field has a plain getter and setter, and nothing is
 * checked or derived.
 */
package obvatia.dto.enhancedcleanroom;

import java.io.Serializable;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.delivery.RouteStop;

/**
 * The shipping data of a cleanroom batch: customer, department, delivery point, delivery date and
 * route.
 */
public class DTOEnhancedCleanroomBatchShipping implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The delivery date as the date field gives it (ABSDateUtils long form). */
	private long ldateFieldDeliveryDate;

	private long customerId;

	private long departmentId;

	/**
	 * Null until set; the code is stored as given, with no trimming or lookup.
	 */
	private String deliveryPointCode;

	/**
	 * Held by reference, like routeControl; both stay null until set and are serialized with this
	 * object, so their classes must be serializable whenever it is written.
	 */
	private RouteStop routeStop;

	private RouteControl routeControl;

	public long getLdateFieldDeliveryDate() {
		return ldateFieldDeliveryDate;
	}

	public void setLdateFieldDeliveryDate(long ldateFieldDeliveryDate) {
		this.ldateFieldDeliveryDate = ldateFieldDeliveryDate;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public long getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(long departmentId) {
		this.departmentId = departmentId;
	}

	public String getDeliveryPointCode() {
		return deliveryPointCode;
	}

	public void setDeliveryPointCode(String deliveryPointCode) {
		this.deliveryPointCode = deliveryPointCode;
	}

	public RouteStop getRouteStop() {
		return routeStop;
	}

	public void setRouteStop(RouteStop routeStop) {
		this.routeStop = routeStop;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}
}
