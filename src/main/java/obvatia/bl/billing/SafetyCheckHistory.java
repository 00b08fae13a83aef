/*
 * Records one outcome of a safety check as a plain bean tied to the check, the truck and the route
 * control it was made for; both constructors run fillDefaultValues after the superclass
 * constructor, and the setters store references as given without checking that the truck matches
 * the route control.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Truck;

import java.sql.Timestamp;

/**
 * The result of a safety check made on a truck for a route control (SAFETYCHECKHISTORY): whether
 * it passed, when and with what remark.
 */
public class SafetyCheckHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private SafetyCheck safetyCheck;

	private Truck truck;

	private RouteControl routeControl;

	/**
	 * Defaults to false, so a freshly built record reads as failed until setPassed is called.
	 */
	private boolean passed;

	/**
	 * Null until set; no code here stamps the time automatically.
	 */
	private Timestamp checkTimestamp;

	private String remark;

	public SafetyCheckHistory() {
		super();
		fillDefaultValues();
	}

	public SafetyCheckHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		safetyCheck = null;
		truck = null;
		routeControl = null;
		passed = false;
		checkTimestamp = null;
		remark = null;
	}

	public SafetyCheck getSafetyCheck() {
		return safetyCheck;
	}

	public void setSafetyCheck(SafetyCheck safetyCheck) {
		this.safetyCheck = safetyCheck;
	}

	public Truck getTruck() {
		return truck;
	}

	public void setTruck(Truck truck) {
		this.truck = truck;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public boolean isPassed() {
		return passed;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public Timestamp getCheckTimestamp() {
		return checkTimestamp;
	}

	public void setCheckTimestamp(Timestamp checkTimestamp) {
		this.checkTimestamp = checkTimestamp;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
