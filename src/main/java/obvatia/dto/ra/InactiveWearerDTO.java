/*
 * Pairs a wearer's ID and number with its customer's ID and the date the wearer became inactive,
 * in a serializable bean with plain accessors.
 */
package obvatia.dto.ra;

import java.io.Serializable;
import java.sql.Date;

/**
 * A wearer of a customer that is no longer active, as the route assistant receives it.
 */
public class InactiveWearerDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long wearerID;

	private long customerID;

	private long wearerNumber;

	/**
	 * A java.sql.Date rather than a java.util.Date, and null until set; the setter keeps the
	 * reference it is given, so later changes to that object show up here.
	 */
	private Date dateInactive;

	public long getWearerID() {
		return wearerID;
	}

	public void setWearerID(long wearerID) {
		this.wearerID = wearerID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}
}
