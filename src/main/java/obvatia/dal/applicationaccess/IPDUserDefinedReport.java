/*
 * Binds UserDefinedReport to the generic IPersistenceDelegate contract without adding methods.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserDefinedReport;
import obvatia.dal.IPersistenceDelegate;

public interface IPDUserDefinedReport extends IPersistenceDelegate<UserDefinedReport> {
    
}
