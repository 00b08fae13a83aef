/*
 * Declares persistence for PlantOperatingHours with only the inherited IPersistenceDelegate
 * operations.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.PlantOperatingHours;
import obvatia.dal.IPersistenceDelegate;

public interface IPDPlantOperatingHours extends IPersistenceDelegate<PlantOperatingHours> {
}
