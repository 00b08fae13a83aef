package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A bag tag (BAGTAG): the coded tag on a bag of linen of a customer, attached to the stop it is
 * picked up or delivered at, with its status and the dates it was delivered, driven and scanned.
 */
public class BagTag extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private long customerID;

	private long stopID;

	private int status;

	private Date deliveryDate;

	private Date drivingDate;

	/**
	 * scanTimestamp keeps the time of day; the delivery and driving dates are java.sql.Date values
	 * meant as days.
	 */
	private Timestamp scanTimestamp;

	public BagTag() {
		super();
		fillDefaultValues();
	}

	public BagTag(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		// customerID and stopID start at -1 for no customer or stop; status starts at 0.
		customerID = -1;
		stopID = -1;
		status = 0;
		deliveryDate = null;
		drivingDate = null;
		scanTimestamp = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getStopID() {
		return stopID;
	}

	public void setStopID(long stopID) {
		this.stopID = stopID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Date getDrivingDate() {
		return drivingDate;
	}

	public void setDrivingDate(Date drivingDate) {
		this.drivingDate = drivingDate;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(Timestamp scanTimestamp) {
		this.scanTimestamp = scanTimestamp;
	}
}
