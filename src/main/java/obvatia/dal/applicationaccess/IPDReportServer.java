/*
 * Binds ReportServer to the generic IPersistenceDelegate contract without adding methods.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ReportServer;
import obvatia.dal.IPersistenceDelegate;

public interface IPDReportServer extends IPersistenceDelegate<ReportServer> {
    
}
