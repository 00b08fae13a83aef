/*
 * Declares persistence for ReportServerCluster objects, plus a boolean check for one cluster ID
 * and default flag, and a count returned as a long.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ReportServerCluster;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDReportServerCluster extends IPersistenceDelegate<ReportServerCluster> {

    public boolean canBeDisconected(long reportServerClusterId, boolean isDefault) throws ServerArchipelException;
    
    public long countRSCDefault() throws ServerArchipelException;
    
}
