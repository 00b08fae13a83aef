package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * An application server registered in the database: every server registers itself at its start
 * by its host name and port, and stays registered, active, with the hardware key of its machine.
 */
public class ApplicationServer extends PersistentObject implements obvatia.loadbalancer.IApplicationServer {

	private static final long serialVersionUID = 1L;

	private String serverName;

	private int serverPort;

	private boolean active;

	private String hardwareKey;

	public ApplicationServer() {
		super();
		fillDefaultValues();
	}

	public ApplicationServer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		serverName = null;
		serverPort = 0;
		// A new server starts active.
		active = true;
		hardwareKey = null;
	}

	/**
	 * @return the host name of the server, upper case
	 */
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return the hardware key of the machine the server runs on
	 */
	public String getHardwareKey() {
		return hardwareKey;
	}

	public void setHardwareKey(String hardwareKey) {
		this.hardwareKey = hardwareKey;
	}

	@Override
	public String toString() {
		// A server "APP1" on port 8080 gives "APP1:8080". An unset server gives "null:0".
		return serverName + ":" + serverPort;
	}
}
