/*
 * Declares persistence for Region objects through the generic delegate, adding no methods of its
 * own.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.Region;
import obvatia.dal.IPersistenceDelegate;

public interface IPDRegion extends IPersistenceDelegate<Region> {

}
