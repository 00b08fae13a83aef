/*
 * Holds one GPS reading as a mutable child record that points back to its stop by object
 * reference. Both constructors reset all fields through fillDefaultValues after calling super.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A GPS position recorded at a stop (STOPGPSDATA), a child of the stop: where and when the driver
 * arrived or left.
 */
public class StopGPSData extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Stop stop;

	private int gpsType;

	private double latitude;

	private double longitude;

	private Timestamp gpsTimestamp;

	public StopGPSData() {
		super();
		fillDefaultValues();
	}

	public StopGPSData(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stop = null;
		gpsType = 0;
		// Latitude and longitude start at 0, so an unfilled reading looks like a real position at
		// 0,0 unless you also check gpsTimestamp, which stays null until it is set.
		latitude = 0;
		longitude = 0;
		gpsTimestamp = null;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public int getGpsType() {
		return gpsType;
	}

	public void setGpsType(int gpsType) {
		this.gpsType = gpsType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Timestamp getGpsTimestamp() {
		return gpsTimestamp;
	}

	public void setGpsTimestamp(Timestamp gpsTimestamp) {
		this.gpsTimestamp = gpsTimestamp;
	}
}
