package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The highest number of users logged in at the same time on an application server (by name and
 * port) on a day, with the number of user licences it had then.
 */
public class PeakUsers extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String serverName;

	/**
	 * Name and port together identify the application server the peak was counted on.
	 */
	private int serverPort;

	private Date periodDate;

	/**
	 * The highest number of users at the same time on that day, to set against licenses.
	 */
	private int peakUsers;

	/**
	 * The number of user licences the server had on that day.
	 */
	private int licenses;

	public PeakUsers() {
		super();
		fillDefaultValues();
	}

	public PeakUsers(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		serverName = null;
		serverPort = 0;
		periodDate = null;
		peakUsers = 0;
		licenses = 0;
	}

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

	public Date getPeriodDate() {
		return periodDate;
	}

	public void setPeriodDate(Date periodDate) {
		this.periodDate = periodDate;
	}

	public int getPeakUsers() {
		return peakUsers;
	}

	public void setPeakUsers(int peakUsers) {
		this.peakUsers = peakUsers;
	}

	public int getLicenses() {
		return licenses;
	}

	public void setLicenses(int licenses) {
		this.licenses = licenses;
	}
}
