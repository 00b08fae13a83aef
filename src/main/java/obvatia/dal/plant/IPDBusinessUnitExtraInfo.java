/*
 * Persistence delegate for BusinessUnitExtraInfo that has only the inherited operations.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.BusinessUnitExtraInfo;
import obvatia.dal.IPersistenceDelegate;

public interface IPDBusinessUnitExtraInfo extends IPersistenceDelegate<BusinessUnitExtraInfo> {
}
