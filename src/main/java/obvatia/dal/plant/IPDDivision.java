/*
 * Persistence delegate for Division that has only the inherited operations.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.Division;
import obvatia.dal.IPersistenceDelegate;

public interface IPDDivision extends IPersistenceDelegate<Division> {
}
