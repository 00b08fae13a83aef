/*
 * Persistence contract for SignalLightsSet, adding nothing beyond the inherited
 * IPersistenceDelegate methods.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.SignalLightsSet;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSignalLightsSet extends IPersistenceDelegate<SignalLightsSet>
{
}
