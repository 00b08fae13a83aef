/*
 * Persistence delegate for HiveLog with no added operations.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.HiveLog;
import obvatia.dal.IPersistenceDelegate;

public interface IPDHiveLog extends IPersistenceDelegate<HiveLog>
{
}
