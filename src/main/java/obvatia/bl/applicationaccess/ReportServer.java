/*
 * Holds one report server's connection data and cluster link as a persistent record. Both
 * constructors reset every field through fillDefaultValues, so a new or ID-only instance starts
 * with no host, description or cluster, both ports at 0 and active set. Each setter stores its
 * value unchecked.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A report server: the host and ports it listens on, and the cluster it prints for.
 */
public class ReportServer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String hostName;

	private String description;

	private int portNumber;

	/**
	 * Kept apart from portNumber. Both stay 0 until set, since no setter checks a range.
	 */
	private int rmiPortNumber;

	private ReportServerCluster reportServerCluster;

	private boolean active;

	public ReportServer() {
		super();
		fillDefaultValues();
	}

	public ReportServer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		hostName = null;
		description = null;
		portNumber = 0;
		rmiPortNumber = 0;
		reportServerCluster = null;
		// A server is active until setActive(false) is called.
		active = true;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public int getRMIPortNumber() {
		return rmiPortNumber;
	}

	public void setRMIPortNumber(int rmiPortNumber) {
		this.rmiPortNumber = rmiPortNumber;
	}

	public ReportServerCluster getReportServerCluster() {
		return reportServerCluster;
	}

	public void setReportServerCluster(ReportServerCluster reportServerCluster) {
		this.reportServerCluster = reportServerCluster;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
