package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of all application server clusters, so that the shutdown times and messages of every
 * cluster are loaded and stored together as one object.
 */
public class DummyAppServerCluster extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private List<AppServerCluster> appServerClusters;

	public DummyAppServerCluster() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		appServerClusters = new ArrayList<>();
	}

	public List<AppServerCluster> getAppServerClusters() {
		return appServerClusters;
	}

	public void setAppServerClusters(List<AppServerCluster> appServerClusters) {
		// Null becomes an empty list, so getAppServerClusters never returns null. The given list
		// is kept itself, not copied.
		this.appServerClusters = appServerClusters != null ? appServerClusters : new ArrayList<>();
	}
}
