package obvatia.rest.entities;

import obvatia.bl.applicationaccess.LocalPrintServer;

/**
 * Local print server of a workstation as sent over REST: where its web service listens.
 */
public class LocalPrintServerResource extends PersistentResource<LocalPrintServer> {

	/**
	 * Together with portNumber, the address the client calls to reach the print server's web
	 * service.
	 */
	private String hostName;
	private int portNumber;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}
}
