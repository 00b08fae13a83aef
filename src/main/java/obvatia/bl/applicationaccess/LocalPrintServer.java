package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A print server on the local network of a plant (a machine with a small web service), that prints
 * the forms and labels of the workstations linked to it.
 */
public class LocalPrintServer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String hostname;

	/**
	 * The port of the web service on the host; with getHostname it gives where the print server is
	 * reached.
	 */
	private int websrvPort;

	private Plant plant;

	public LocalPrintServer() {
		super();
		fillDefaultValues();
	}

	public LocalPrintServer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		hostname = null;
		// 0 until a port is set; the server cannot be reached on it before then.
		websrvPort = 0;
		plant = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The machine name (or address) of the print server.
	 */
	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getWebsrvPort() {
		return websrvPort;
	}

	public void setWebsrvPort(int websrvPort) {
		this.websrvPort = websrvPort;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}
}
