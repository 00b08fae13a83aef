/*
 * Declares garment batch persistence. It covers id and box numbering and lists of active or closed
 * and sorted batches. It also closes, completes and sorts a batch, releases its workstation, and
 * reads its details for delivery notes and completeness checks.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.GarmentBatch;
import obvatia.bl.garment.GarmentBatchCustDep;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDGarmentBatch extends IPersistenceDelegate<GarmentBatch> {
    /**
     * Supplies an id for a new batch, while getNextBoxNumberForBatch numbers the boxes within one
     * existing batch.
     */
    public long getGarmentBatchNextId() throws ServerArchipelException;

    public int getNumberOfBoxesInBatch(long garmentBatchID) throws ServerArchipelException;

    public ArrayList<GarmentBatch> loadAllActiveGarmentBatches() throws ServerArchipelException;

    public void closeGarmentBatch(long garmentBatchID) throws ServerArchipelException;

    public boolean isGarmentBatchClosed(long garmentBatchID) throws ServerArchipelException;

    /**
     * Returns the base PersistentObject type rather than GarmentBatch, so callers cast the result.
     */
    public PersistentObject getLastOpenBatchForItem(long garmentID) throws ServerArchipelException;

    void releaseWorkstationForGarmentBatch(long garmentBatchID) throws ServerArchipelException;

    ArrayList<GarmentBatch> loadAllClosedAndSortedGarmentBatches() throws ServerArchipelException;

    void sortBoxesForBatch(long garmentBatchID) throws ServerArchipelException;

    long getNextBoxNumberForBatch(long garmentBatchID) throws ServerArchipelException;

    /**
     * Returns a raw ArrayList built from a batch id and selection criteria, so callers cast the
     * elements.
     */
    ArrayList getCollectionForGarmentBatchCompletnessCheck(long garmentBatchID, SelectionCriteria sc) throws ServerArchipelException;

    ArrayList<GarmentBatchCustDep> loadGarmentBatchDetailsForDeliveryNote(long garmentBatchID) throws ServerArchipelException;

    void setToCompletedGarmentBatch(long garmentBatchID) throws ServerArchipelException;
}
