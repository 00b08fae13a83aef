package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderStockTransaction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence contract for the stock transactions tied to work orders.
 */
public interface IPDWorkOrderStockTransaction extends IPersistenceDelegate<WorkOrderStockTransaction> {
    
    /**
     * Tells whether this unique item is already on a stock transaction of the given work order
     * line.
     */
    public boolean isUniqueItemScannedOnStockTransaction(long uniqueItemID, long workOrderLineID) throws ServerArchipelException;

    /**
     * Creates the whole list of transactions in one batch call.
     */
    public void createAllWorkOrderStockTransactionsForInBatch(final List<WorkOrderStockTransaction> woStockTransList)throws ServerArchipelException;
}
