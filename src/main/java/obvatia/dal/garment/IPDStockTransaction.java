/*
 * Persistence contract for stock transactions. It combines export routines with lookups, updates
 * and deletions. Each export writes to a caller-supplied BufferedWriter, logs to a
 * ScheduledProcessLogFile, takes its texts from an ABSResourceBundle and reports progress through
 * a ProxyCallbackProgressListener. Each export returns a long. The remaining methods find, create,
 * update and delete transactions, keyed by work order, stock room, reservation-per-grade IDs or a
 * DTOStockTransaction.
 */
package obvatia.dal.garment;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.StockTransaction;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.garment.DTOStockTransaction;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.List;

public interface IPDStockTransaction extends IPersistenceDelegate<StockTransaction> {

    /**
     * The date range is given as java.sql.Date values, and the exportHeaders flag is passed
     * through with the other filters.
     */
    long exportPOTransaction(Plant warehouse, java.sql.Date dateFrom, java.sql.Date dateTo, ABSResourceBundle rb,
        BufferedWriter buff, ScheduledProcessLogFile log, String exportMessage, boolean exportHeaders, ProxyCallbackProgressListener listener, long businessUnitId, long supplierId, long stockRoomId) 
        throws ServerArchipelException;

    long exportOtherTransaction(Plant warehouse, java.sql.Date dateFrom,
        java.sql.Date dateTo, ABSResourceBundle rb, BufferedWriter word_buffered,
        ScheduledProcessLogFile export_log, String exportMessage, boolean includeHeader, ProxyCallbackProgressListener listener, long businessUnitID, long productId,
                                    long stockRoomId, long gradeId, long sizeId, long product_type_id, long location_type_id, long colorId)
                                    throws ServerArchipelException;
    
    /**
     * Unlike the other two exports, this one takes only a start date and no end date, and it adds
     * a facility code.
     */
    long exportPriceChangeTransaction(java.sql.Date dateFrom, ABSResourceBundle rb, BufferedWriter word_buffered,
        ScheduledProcessLogFile export_log, String exportMessage, Plant plant, String facility, long businessUnitId)
        throws ServerArchipelException;

    void processDelayedStockTransactionsForConfirmMountingOrder(long workorder_id, long partID, int partQuantity)
        throws ServerArchipelException;

    /**
     * createSTNow is passed next to the lookup keys, so the call may do more than read an existing
     * transaction.
     */
    StockTransaction getUniqueStockTransaction(long wo_ID, java.sql.Date TransactionDate, long movementTypeID, long stockRoomID, boolean standardproduct, boolean createSTNow)
        throws ServerArchipelException;

    ArrayList getCollectionForInquiryStock(SelectionCriteria criteria)
        throws ServerArchipelException;

    StockTransaction getStockTransactionForInquiryStock(long id) throws ServerArchipelException;

    /**
     * This overload addresses one transaction by its ID; the next one addresses rows by old stock
     * room, old location and product and passes a new stock room ID with an int exchangeRate.
     */
    void updateStockTransaction(long stockTransactionID, long transactionTypeID, long stockReservationPerGradeID) throws ServerArchipelException;

    void updateStockTransaction(long NewStockRoomId, long OldStockRoomID, long OldLocationID, long ProductId, int exchangeRate)
                    throws ServerArchipelException;

    ArrayList getBusinessUnitsForExport(Plant plant)
        throws ServerArchipelException;

    ArrayList<DTOStockTransaction> getReceptionHistory(SelectionCriteria criteria)
        throws ServerArchipelException;

    void deleteAlreadyCreatedStockTransaction(DTOStockTransaction dtoStockTransaction) throws ServerArchipelException;

    /**
     * Unlike the other methods in this interface, it declares no checked exception.
     */
    void deleteStockTransactionForStockReservationPerGradeId(long stockReservationPerGradeId);

    /**
     * Takes a whole list, so the caller collects the transactions first and hands them over in one
     * call.
     */
    void createStockTransactionsForIssueWOByProduct(List<StockTransaction> uniqueStockTransactions) throws ServerArchipelException;
}
