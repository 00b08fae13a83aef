/*
 * Holds the record of one run of a plant process as plain state: the plant process, the server
 * host and port, the start and end timestamps and an integer status, each read and written through
 * its own getter and setter. Both constructors reset every field through fillDefaultValues, so a
 * new record has no process, no host, port 0, no timestamps and status 0 until the setters fill
 * it.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * One run of a plant process: on which application server (host and port), when it started and
 * ended, and with which status.
 */
public class PlantProcessHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private PlantProcess plantProcess;

	private String host;

	private int port;

	private Timestamp startTimestamp;

	private Timestamp endTimestamp;

	private int status;

	public PlantProcessHistory() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID goes to PersistentObject first; fillDefaultValues then runs after super, so the same
	 * defaults apply whichever constructor is used.
	 */
	public PlantProcessHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plantProcess = null;
		host = null;
		port = 0;
		startTimestamp = null;
		endTimestamp = null;
		status = 0;
	}

	public PlantProcess getPlantProcess() {
		return plantProcess;
	}

	public void setPlantProcess(PlantProcess plantProcess) {
		this.plantProcess = plantProcess;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public Timestamp getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(Timestamp startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public Timestamp getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(Timestamp endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
