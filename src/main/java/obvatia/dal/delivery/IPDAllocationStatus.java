/*
 * Persistence contract for AllocationStatus objects that adds one lookup by date, consumption
 * point and product, returning a long.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.AllocationStatus;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDAllocationStatus extends IPersistenceDelegate<AllocationStatus> {

	public long getAllocationStatusForConsumptionPoint(java.sql.Date date, long consumptionPointID, long productID) throws ServerArchipelException;

}
