/*
 * Persistence delegate for BUPreWashDaysDefinition that offers only the inherited
 * IPersistenceDelegate operations.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.BUPreWashDaysDefinition;
import obvatia.dal.IPersistenceDelegate;

public interface IPDBUPreWashDaysDefinition extends IPersistenceDelegate<BUPreWashDaysDefinition> {
	
}
