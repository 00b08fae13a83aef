/*
 * Persistence delegate for CostSettingsPerPlant that has only the inherited operations.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.CostSettingsPerPlant;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCostSettingsPerPlant extends IPersistenceDelegate<CostSettingsPerPlant> {
}
