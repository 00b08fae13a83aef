/*
 * Child-level persistence for AppServerClusterContent, adding lookups of an ApplicationServer's
 * cluster ID and of all cluster content rows for an application server ID.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AppServerClusterContent;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDAppServerClusterContent extends IPDPOChild<AppServerClusterContent> {

	long getClusterIDForAppServer(ApplicationServer pAppServer) throws ServerArchipelException;

	ArrayList<AppServerClusterContent> getAllAppServerClusterContentByAppServerID(long idAppServer)
			throws ServerArchipelException;

}
