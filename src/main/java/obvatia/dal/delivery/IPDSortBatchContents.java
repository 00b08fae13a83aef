/*
 * Declares SortBatchContents operations beyond IPersistenceDelegate<SortBatchContents>. They cover
 * lookups for inscan and outscan, sequence numbering within a sort batch, export reads and
 * updates, and reassigning contents to a new sort batch and stop under a route control.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.SortBatchContents;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDSortBatchContents extends IPersistenceDelegate<SortBatchContents> {

  public SortBatchContents getSortBatchContentsForInscan(long sortBatchNumber, long routeControlId) throws ServerArchipelException;

  public int getNextSequenceNumber(long sortBatchId) throws ServerArchipelException;

  /**
   * contentsIDs is a raw ArrayList; fromLuumaki is a boolean passed alongside the plant id.
   */
  public void updateSortbatchContentsFromExport(ArrayList contentsIDs, long plantID, boolean fromLuumaki) throws ServerArchipelException;

  public void updateSequenceNumber(int seqNo, long sortBatchContentsId) throws ServerArchipelException;

  public ArrayList getNewSortBatchesForRouteStop(long customerID, Date drivingDay) throws ServerArchipelException;

  /**
   * Takes the new sort batch id, the new stop id and a route control id together, so all three
   * change in one call.
   */
  public void updateSortBatchAndRS(long newSortBatchId,long newStopID, long rcId) throws ServerArchipelException;

    public ArrayList getSortBatcheContentsForExportToLuumaki(long plantID, Date fromDate) throws ServerArchipelException;

  /**
   * Two outscan overloads: this one keys on route and sort sequence, the other on route, stop
   * number, customer and plant.
   */
  public SortBatchContents getSortBatchContentsForOutscan(long routeId, int sortSequence) throws ServerArchipelException;

    public SortBatchContents getSortBatchContentsForOutscan(long routeId, int stopNumber, long customerID, long plantID) throws ServerArchipelException;

}
