/*
 * Carries the settings of one HF reader tied to a workstation as a persistent object: plain fields
 * with getters and setters, all reset by fillDefaultValues, which both constructors run.
 */
package obvatia.bl.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

/**
 * The HF reader of a workstation (HFREADERCONFIGURATION): the reader's ID, the account the
 * workstation logs on to it with, and whether it has a sensor.
 */
public class HFReaderConfiguration extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;
	private String readerId;
	private String username;
	/**
	 * Kept as the plain string the setter receives; this class does not transform it.
	 */
	private String password;
	private boolean sensor;

	public HFReaderConfiguration() {
		// Delegates with -1L so both constructors take the same path and end with
		// fillDefaultValues.
		this(-1L);
	}

	public HFReaderConfiguration(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workstation = null;
		readerId = null;
		username = null;
		password = null;
		// A new configuration starts with no sensor and every reference field null.
		sensor = false;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public String getReaderId() {
		return readerId;
	}

	public void setReaderId(String readerId) {
		this.readerId = readerId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSensor() {
		return sensor;
	}

	public void setSensor(boolean sensor) {
		this.sensor = sensor;
	}
}
