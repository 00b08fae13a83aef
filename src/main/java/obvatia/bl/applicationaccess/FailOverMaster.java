package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The application server that is the load-balancing master of a cluster, with the time it last
 * confirmed it (FAILOVERMASTER); its ID is the ID of the cluster.
 */
public class FailOverMaster extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private AppServerCluster appServerCluster;

	private ApplicationServer applicationServer;

	/**
	 * Leaves the cluster null; only the constructor with an ID fills it.
	 */
	public FailOverMaster() {
		super();
		fillDefaultValues();
	}

	public FailOverMaster(long appServerClusterID) {
		super(appServerClusterID);
		fillDefaultValues();
		// Must come after fillDefaultValues, which sets appServerCluster to null; in the other
		// order the cluster would be lost. It gets the same ID as this object.
		appServerCluster = new AppServerCluster(appServerClusterID);
	}

	@Override
	public void fillDefaultValues() {
		appServerCluster = null;
		applicationServer = null;
	}

	public AppServerCluster getAppServerCluster() {
		return appServerCluster;
	}

	public void setAppServerCluster(AppServerCluster appServerCluster) {
		this.appServerCluster = appServerCluster;
	}

	public ApplicationServer getApplicationServer() {
		return applicationServer;
	}

	public void setApplicationServer(ApplicationServer applicationServer) {
		this.applicationServer = applicationServer;
	}
}
