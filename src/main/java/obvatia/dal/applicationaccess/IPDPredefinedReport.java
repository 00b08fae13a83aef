/*
 * Persistence delegate for PredefinedReport with no added operations.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PredefinedReport;
import obvatia.dal.IPersistenceDelegate;

public interface IPDPredefinedReport extends IPersistenceDelegate<PredefinedReport>
{
}
