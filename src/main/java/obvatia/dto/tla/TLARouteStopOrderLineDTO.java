package obvatia.dto.tla;

import java.io.Serializable;

/**
 * A line of the stop order of a route in the truck load app: the customer, the colli or containers
 * in total and loaded, their description and the stop.
 */
public class TLARouteStopOrderLineDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long customerID;

	private String name;

	/**
	 * total and done are separate counts, both 0 until set; nothing here keeps done at or below
	 * total.
	 */
	private int total;

	private int done;

	private String containerDescription;

	/**
	 * stopNumber and the IDs are 0 until set; name and containerDescription stay null until set.
	 */
	private long stopNumber;

	private long transportArticleID;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public String getContainerDescription() {
		return containerDescription;
	}

	public void setContainerDescription(String containerDescription) {
		this.containerDescription = containerDescription;
	}

	public long getStopNumber() {
		return stopNumber;
	}

	public void setStopNumber(long stopNumber) {
		this.stopNumber = stopNumber;
	}

	public long getTransportArticleID() {
		return transportArticleID;
	}

	public void setTransportArticleID(long transportArticleID) {
		this.transportArticleID = transportArticleID;
	}
}
