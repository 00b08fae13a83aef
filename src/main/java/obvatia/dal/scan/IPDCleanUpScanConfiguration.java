package obvatia.dal.scan;

import obvatia.bl.scan.CleanUpScanConfiguration;
import obvatia.dal.IPersistenceDelegate;

/**
 * Persistence Delegate for CleanUpScanConfiguration
 */
public interface IPDCleanUpScanConfiguration extends IPersistenceDelegate<CleanUpScanConfiguration> {

}
