package obvatia.dal.garment;

import obvatia.bl.garment.GarmentBatchSort;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for GarmentBatchSort, which maps customers to boxes.
 */
public interface IPDGarmentBatchSort extends IPersistenceDelegate<GarmentBatchSort> {
    boolean isCustomerScannedInBatch(long batchID, long customerID) throws ServerArchipelException;

    /**
     * Returns the box number that a unique item is sorted into in the given batch.
     */
    public int getBoxNumberInBatchForId(long garmentBatchID, long itemID) throws ServerArchipelException;

    public ArrayList<GarmentBatchSort> getBoxesInGarmentBatch(long garmentBatchID) throws ServerArchipelException;
}
