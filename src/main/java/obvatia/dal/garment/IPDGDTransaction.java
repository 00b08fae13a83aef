/*
 * Declares GDTransaction persistence. It builds transactions from product sizes, packing notes and
 * lists of unique item ids, and selects them for export per customer. It records export and send
 * state and the dispenser's answers, and checks for outstanding or matching transactions.
 * Selection methods return lists, while the state updates return void, and the interface itself
 * imposes no call order.
 */
package obvatia.dal.garment;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.GDTransaction;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.product.Product;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDGDTransaction extends IPersistenceDelegate<GDTransaction> {

    void resetGDTransactions(List<Long> transactionIDList) throws ServerArchipelException;

    /**
     * Base form keyed only by customer id.
     */
    List<GDTransaction> getCollectionToExport(long customerID) throws ServerArchipelException;

    /**
     * Overload that limits the export set to one interface type.
     */
    List<GDTransaction> getCollectionToExport(long customerID, int interfaceType) throws ServerArchipelException;

    /**
     * Updates by customer and a list of country strings rather than by transaction ids, unlike
     * setNAGDTransactionsExported.
     */
    void updateExportCreatedToSent(long customerID, List<String> countries) throws ServerArchipelException;

    void deleteAllGDTransactions(long garmentDispenserID) throws ServerArchipelException;

    void createGDTransactionsForProductSizes(Product garment) throws ServerArchipelException;

    /**
     * Marks the given transactions as exported under one file id.
     */
    void setNAGDTransactionsExported(long customerID, List<Long> transactionIDs, int fileID) throws ServerArchipelException;

    boolean existOutstandingTransactions(long customerId, long uniqueItemID) throws ServerArchipelException;

    boolean isFoundTransaction(String transactionCode) throws ServerArchipelException;

    GDTransaction loadCodesForGDTransaction(long customerId, long uniqueItemID, long wearerID, long garmentTypeID) throws ServerArchipelException;

    /**
     * Records the dispenser's answer (status, message, field index and remark) on one transaction.
     */
    void updateGDTransactionForABSExport(long transactionID, int responseStatus, long garmentDispenserMessageID, long fieldIndex, String remark) throws ServerArchipelException;

    /**
     * Takes a packing note, a GarmentDispenser, an int file id and an rfid flag. The same kind of
     * int file id appears in setNAGDTransactionsExported.
     */
    void createGDTransactionSendToGD(PackingNote po, GarmentDispenser gd, int fileId, boolean rfid) throws ServerArchipelException;

    void updateGDTTransactionNotInImportTransactionsFile(long customerID) throws ServerArchipelException;

    List<GDTransaction> getWnCSpecificGDCollectionToExport(long customerId) throws ServerArchipelException;

    List<GDTransaction> getABSStandardOrWKNCCollectionToExport(long customerId, long uniqueItemId, int exportMode, int OFFSEK) throws ServerArchipelException;

    /**
     * Checks existence by customer, interface type and sequence number, the same three values
     * IPDGarmentDispenser uses to list dispensers.
     */
    boolean existsTransactionForCustomerInterfaceSeq(long customerId, int interfaceType, int sequenceNumber) throws ServerArchipelException;

    Date getLastIssueDateForUniqueItem(long uniqueItemID) throws ServerArchipelException;

    /**
     * Bulk insert over unique item ids; the method below takes the same list type for pool items.
     */
    void insertAllGDTransForUniqueItemList(List<Long> uniqueItemIdList) throws ServerArchipelException;

    void insertAllGDTransForUniquePoolItemList(List<Long> uniqueItemIdList) throws ServerArchipelException;
}
