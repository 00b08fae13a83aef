package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A cluster of report servers that prints the reports of a kind (its report type); one cluster is
 * the default, that prints for the dialogs that have none. When a cluster is stored, the dialogs
 * connected to it and its report servers are stored with it.
 */
public class ReportServerCluster extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String description;

	private int reportType;

	private boolean active;

	private boolean defaultServerCluster;

	private List<Dialogs> dialogsConnected;

	private List<ReportServer> allReportServers;

	public ReportServerCluster() {
		super();
		fillDefaultValues();
	}

	public ReportServerCluster(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		description = null;
		reportType = 0;
		active = true;
		// A new cluster is not the default, and the setter does not clear the flag on other
		// clusters.
		defaultServerCluster = false;
		// Null, not an empty list: no dialogs to connect when the cluster is stored.
		dialogsConnected = null;
		// Null means the servers are not loaded, which differs from a cluster with no servers.
		allReportServers = null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isDefaultServerCluster() {
		return defaultServerCluster;
	}

	public void setDefaultServerCluster(boolean defaultServerCluster) {
		this.defaultServerCluster = defaultServerCluster;
	}

	/**
	 * @return the dialogs to connect to the cluster when it is stored, or null for none
	 */
	public List<Dialogs> getDialogsConnected() {
		return dialogsConnected;
	}

	public void setDialogsConnected(List<Dialogs> dialogsConnected) {
		this.dialogsConnected = dialogsConnected;
	}

	/**
	 * @return the report servers of the cluster, or null when they are not loaded
	 */
	public List<ReportServer> getAllReportServers() {
		return allReportServers;
	}

	public void setAllReportServers(List<ReportServer> allReportServers) {
		this.allReportServers = allReportServers;
	}

	/**
	 * Creates the list on the first add. On a cluster whose servers were not loaded, the new list
	 * holds only the added servers, and the getter no longer returns null.
	 */
	public void addReportServer(ReportServer reportServer) {
		if (allReportServers == null) {
			allReportServers = new ArrayList<>();
		}
		allReportServers.add(reportServer);
	}
}
