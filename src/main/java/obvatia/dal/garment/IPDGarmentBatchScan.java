package obvatia.dal.garment;

import obvatia.bl.garment.GarmentBatchScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for GarmentBatchScan.
 */
public interface IPDGarmentBatchScan extends IPersistenceDelegate<GarmentBatchScan> {
    /**
     * Returns an int, not a boolean: the number of scans of scanType.
     */
    int isUniqueItemScannedIn(long uniqueitemId, long garmentBatchId, int scanType) throws ServerArchipelException;

    /**
     * Checks for scans of the item in any batch other than the given one.
     */
    int isUniqueItemScannedInAnotherBatch(long uniqueItemId, long garmentBatchId) throws ServerArchipelException;

    public ArrayList<GarmentBatchScan> getScansInGarmentBatch(long garmentBatchID) throws ServerArchipelException;

    /**
     * scanType is passed as an int into the scan count query.
     */
    public int getNumberOfScans(long garmentBatchID, int scanType) throws ServerArchipelException;

    /**
     * Removes the scan record when an outscan is cancelled.
     */
    void removeGBSForCancelledOutscan(long uniqueItemID, long garmentBatchID) throws ServerArchipelException;
}
