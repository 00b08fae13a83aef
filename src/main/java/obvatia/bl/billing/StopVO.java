package obvatia.bl.billing;

import java.io.Serializable;

/**
 * A stop of a route control as a light value object: its ID, number and customer, the delivery
 * point and the status, without the stop's details (for maps and lists of stops not visited).
 */
public class StopVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long stopID;

	private int stopNumber;

	private long customerID;

	private long deliveryPointID;

	/**
	 * The status as a long, unlike the int status of Stop.
	 */
	private long statusID;

	/**
	 * A value object without a stop, marked by -1 like its other IDs.
	 */
	public StopVO() {
		this(-1L);
	}

	/**
	 * stopNumber stays 0, while customer, delivery point and status start at -1, meaning not set.
	 */
	public StopVO(long stopID) {
		this.stopID = stopID;
		customerID = -1;
		deliveryPointID = -1;
		statusID = -1;
	}

	public long getStopID() {
		return stopID;
	}

	public void setStopID(long stopID) {
		this.stopID = stopID;
	}

	public int getStopNumber() {
		return stopNumber;
	}

	public void setStopNumber(int stopNumber) {
		this.stopNumber = stopNumber;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getDeliveryPointID() {
		return deliveryPointID;
	}

	public void setDeliveryPointID(long deliveryPointID) {
		this.deliveryPointID = deliveryPointID;
	}

	public long getStatusID() {
		return statusID;
	}

	public void setStatusID(long statusID) {
		this.statusID = statusID;
	}
}
