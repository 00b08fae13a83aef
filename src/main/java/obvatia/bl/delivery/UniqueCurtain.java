/*
 * Holds the tracking counters of one curtain, keyed by a string primary ID that is separate from
 * the numeric ID of the persistent record. The scan, rewash and repair counts are plain ints set
 * from outside. No method here increments a count or stamps a time, so a caller recording a scan
 * must set both numberOfScans and lastScanTime.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A curtain known by its own primary ID (its chip or barcode): the customer it was last sent to,
 * how often it was scanned, rewashed and repaired, and when it was last scanned and sent out.
 */
public class UniqueCurtain extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String primaryID;
	/**
	 * -1 while no customer is set.
	 */
	private long customerID;
	private int numberOfScans;
	private Timestamp lastScanTime;
	private int numberOfRewashes;
	private int numberOfRepairs;
	/**
	 * Null until set. It is kept apart from lastScanTime, so the last scan and the out scan can
	 * hold different times.
	 */
	private Timestamp outscanTime;

	public UniqueCurtain() {
		this(-1L);
	}

	public UniqueCurtain(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		primaryID = null;
		customerID = -1;
		numberOfScans = 0;
		lastScanTime = null;
		numberOfRewashes = 0;
		numberOfRepairs = 0;
		outscanTime = null;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public int getNumberOfScans() {
		return numberOfScans;
	}

	public void setNumberOfScans(int numberOfScans) {
		this.numberOfScans = numberOfScans;
	}

	public Timestamp getLastScanTime() {
		return lastScanTime;
	}

	public void setLastScanTime(Timestamp lastScanTime) {
		this.lastScanTime = lastScanTime;
	}

	public int getNumberOfRewashes() {
		return numberOfRewashes;
	}

	public void setNumberOfRewashes(int numberOfRewashes) {
		this.numberOfRewashes = numberOfRewashes;
	}

	public int getNumberOfRepairs() {
		return numberOfRepairs;
	}

	public void setNumberOfRepairs(int numberOfRepairs) {
		this.numberOfRepairs = numberOfRepairs;
	}

	public Timestamp getOutscanTime() {
		return outscanTime;
	}

	public void setOutscanTime(Timestamp outscanTime) {
		this.outscanTime = outscanTime;
	}
}
