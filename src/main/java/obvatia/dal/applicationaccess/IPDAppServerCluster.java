/*
 * Persistence for AppServerCluster, adding a cluster shutdown time lookup per application server,
 * an up check by cluster ID, and loading and storing all shutdown messages as one
 * DummyAppServerCluster object.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AppServerCluster;
import obvatia.bl.applicationaccess.DummyAppServerCluster;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;

public interface IPDAppServerCluster extends IPersistenceDelegate<AppServerCluster> {
	Timestamp getClusterShutDownTimeForServer(long idAppServer) throws ServerArchipelException;

	boolean isClusterUp(long pClusterID) throws ServerArchipelException;

	DummyAppServerCluster loadAllShutDownClusterMessages() throws ServerArchipelException;

	void storeAllShutDownClusterMessages(DummyAppServerCluster pDummyAppServerCluster) throws ServerArchipelException;

}
