package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A cluster of application servers (APPSERVERCLUSTER) that share the scheduled processes under
 * one load-balancing master; a cluster may be given a time at which it shuts down, with a message
 * to its users. Its servers are its {@link AppServerClusterContent}.
 */
public class AppServerCluster extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String description;

	private Timestamp shutDownTime;

	/**
	 * The message is not cleared when the shutdown time is set back to null, so an old message can
	 * stay after the time is removed.
	 */
	private String shutDownMessage;

	private List<AppServerClusterContent> allAppServerClusterContent;

	public AppServerCluster() {
		super();
		fillDefaultValues();
	}

	public AppServerCluster(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		description = null;
		shutDownTime = null;
		shutDownMessage = null;
		// A fresh empty list; the setter keeps the caller's list itself, so changes to it show in
		// the cluster.
		allAppServerClusterContent = new ArrayList<>();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return when the servers of the cluster shut down, or null when no shutdown is planned
	 */
	public Timestamp getShutDownTime() {
		return shutDownTime;
	}

	public void setShutDownTime(Timestamp shutDownTime) {
		this.shutDownTime = shutDownTime;
	}

	public String getShutDownMessage() {
		return shutDownMessage;
	}

	public void setShutDownMessage(String shutDownMessage) {
		this.shutDownMessage = shutDownMessage;
	}

	public List<AppServerClusterContent> getAllAppServerClusterContent() {
		return allAppServerClusterContent;
	}

	public void setAllAppServerClusterContent(List<AppServerClusterContent> allAppServerClusterContent) {
		this.allAppServerClusterContent = allAppServerClusterContent;
	}
}
