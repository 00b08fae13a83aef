/*
 * Places one application server in a cluster, keeping the cluster only by its ID but the server as
 * an object, along with its sequence. It also serves as cluster content for the load balancer. The
 * defaults are cluster ID -1, no server and sequence 0.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An application server within an {@link AppServerCluster} (APPSERVERCLUSTERCONTENT), at its
 * position in the order in which the master hands processes to the servers.
 */
public class AppServerClusterContent extends PersistentObject implements IPOChild, obvatia.loadbalancer.IAppServerClusterContent {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until the entry is tied to its cluster.
	 */
	private long appServerClusterID;

	private ApplicationServer applicationServer;

	private int sequence;

	public AppServerClusterContent() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		appServerClusterID = -1;
		applicationServer = null;
		sequence = 0;
	}

	public long getAppServerClusterID() {
		return appServerClusterID;
	}

	public void setAppServerClusterID(long appServerClusterID) {
		this.appServerClusterID = appServerClusterID;
	}

	public ApplicationServer getApplicationServer() {
		return applicationServer;
	}

	public void setApplicationServer(ApplicationServer applicationServer) {
		this.applicationServer = applicationServer;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
