/*
 * Declares SortBatch operations beyond IPersistenceDelegate<SortBatch>. They cover a lookup by
 * customer and route control date, preparation for a whole plant, status checks by delivery point,
 * updates for stop moves, outscan and check-point scans, and allocating a number per plant, day
 * and route. Every method declares ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.SortBatch;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDSortBatch extends IPersistenceDelegate<SortBatch> {

  public SortBatch getSortBatchForInscan(long customerId, Date routeControlDate) throws ServerArchipelException;

  public void runSortBatchPreparation(long plantId) throws ServerArchipelException;

  public boolean isSortBatchSorted(long deliveryPointId, long absutilDeliveryPointTypeId) throws ServerArchipelException;

  public void updateSortBatchMoveStop(long stopId, int sequenceNumber) throws ServerArchipelException;

  public void updateSortBatchForOutscan(long routeId, boolean automaticOutscan) throws ServerArchipelException;

  /**
   * Takes a raw ArrayList, so the signature does not fix the element type.
   */
  public void resetSortBatchExportFlag(ArrayList al) throws ServerArchipelException;

    public void updateSortBatchForCheckPointScan(long sortBatchId) throws ServerArchipelException;

    /**
     * Returns a primitive long, scoped by plant, driving day and route.
     */
    public long getNextAvailableSortBatchNumber(long plantID, Date drivingDay, long routeID) throws ServerArchipelException;

    public ArrayList getWearerCountPerSortBatch(long sortBatchID) throws ServerArchipelException;
}
