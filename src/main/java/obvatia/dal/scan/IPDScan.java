/*
 * Declares the persistence contract for Scan on top of IPersistenceDelegate. It covers counts of
 * scans and items per customer, plant or wearer inventory, lookups of earlier or later scans of a
 * unique item, procedure-style calls such as clean-up and soil-scan import, and bulk inserts and
 * updates. Every method except callImportSoilScan reports failures as ServerArchipelException;
 * that one throws SQLException, so callers need a separate handler for it. Time values cross this
 * interface as java.sql Date or Timestamp.
 */
package obvatia.dal.scan;

import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.CleanUpScanConfiguration;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.TreatmentScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.issueworkordersinbatch.DTOAssignWOSelection;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public interface IPDScan extends IPersistenceDelegate<Scan>
{
    long getDayTotal(int scanType, long customerID) throws ServerArchipelException;

    long getNrOfScansPerPlant(long plantID) throws ServerArchipelException;

    /**
     * Returns an int, unlike most counts here, which return long; plantId is also an int while the
     * other ids in this interface are long.
     */
    public int callCleanUpProcedure(boolean onlyWeeklyTimers, long customerId, Date cleanUpEndDate, long usageId, int plantId) throws ServerArchipelException;

    public ArrayList<CleanUpScanConfiguration> getCleanUpScanConfigurations(int scanType, int usage, long woUsedCustomerId) throws ServerArchipelException;

    /**
     * Takes the unique item both as a numeric id and as a String, so callers pass both forms
     * together with the batch number.
     */
    long getNoOfScansPerCleanroomBatch(long uniqueItemId, String uniqueItemID, String batchNumber) throws ServerArchipelException;

    public long getNoOfUniqueItemNonPoolForReplacementFlag(long customerID) throws ServerArchipelException;

    public long getNoOfUniqueItemNonPool_ChargedForLoss(long customerID) throws ServerArchipelException;

    public void loadInfoForTreatmentScan(Scan po) throws ServerArchipelException;

    public Timestamp getlastScanForUniqueItem(long uniqueItemId) throws ServerArchipelException;

    public Scan getlastScanForUniqueItemInCleanroomBatch(long uniqueItemId, String batchNumber) throws ServerArchipelException;

    /**
     * Returns an int, while the replacement-flag counts return long.
     */
    public int getNoOfUniqueItemNonPoolForFlag(long wearerInventoryID, boolean freeOfCharge) throws ServerArchipelException;

    public int getNoOfNonUniqueItemForFlag(long customerID, boolean active) throws ServerArchipelException;

    public void deleteCancelledScanFromOSB(long createUniqueItemOnScan) throws ServerArchipelException;

    /**
     * Raw ArrayList: the signature does not fix the element type, and the same holds for
     * getTreatmentScanCharacteristics.
     */
    public ArrayList getScanHistory(long uniqueItemId, int trnPassCtr) throws ServerArchipelException;

    public void updateTransactionForLastScan(long parsePackingNoteID, long packingNoteLineID, long productID, long customerID) throws ServerArchipelException;

    public TreatmentScan getTreatmentScanInfo(long transactionTypeID) throws ServerArchipelException;

    public ArrayList getTreatmentScanCharacteristics(long checkResultCharacteristicId) throws ServerArchipelException;

    /**
     * Overload of the customer-only count of the same name; chargeForLostItem is a boxed Boolean,
     * so it can be null, unlike the primitive flags next to it.
     */
    public long getNoOfUniqueItemNonPoolForReplacementFlag(long customerID, boolean automatic, Boolean chargeForLostItem, boolean forInvoice) throws ServerArchipelException;

    /**
     * Same as the single-flag count but on both replacement flags; freeOfCharge may be null.
     */
    public long getNoOfUniqueItemNonPoolForBothReplacementFlag(long wearerInventoryID, boolean assigned, Boolean freeOfCharge) throws ServerArchipelException;

    /**
     * chargedForLoss is a boxed Boolean and may be null, unlike the primitive
     * automaticReplacements flag.
     */
    public long getNoOfNonUniqueItemForBothReplacementFlag(long customerID, boolean automaticReplacements, Boolean chargedForLoss) throws ServerArchipelException;

    /**
     * freeOfCharge is boxed here too, while the similar wearer-inventory count above takes a
     * primitive boolean.
     */
    public int getNoOfUniqueItemsCustomerOwned(long wearerInventoryID, Boolean freeOfCharge) throws ServerArchipelException;

    public boolean isStockInventoryAlreadyScanned(String inventoryCode) throws ServerArchipelException;

    public void updateScanForOnSiteScan(String uniqueItemCode, long customerID, Timestamp scanDate, long scanType, long employeeId, String pdaDescription) throws ServerArchipelException;

    long getNoOfNonUniqueItemForReplacementFlag(long customerID) throws ServerArchipelException;

    public List<Scan> getCollectionForWNC(long businessUnit) throws ServerArchipelException;

    public boolean ExistsIssueScanPool(long scanId) throws ServerArchipelException;

    public String getSortStringFromDB(long orgID, long userID, long userScreenID, boolean sortReceive) throws ServerArchipelException;

    public void callImportSoilScan(Plant plant, String importFile) throws SQLException;

    void updateBatchNumberForScan(long scanId, String batchNumber) throws ServerArchipelException;

    Scan getLastChronologicalScan(long uniqueItemId) throws ServerArchipelException;

    /**
     * Takes a timestamp instead of a scan id, so the caller supplies the scan time of the
     * reference scan along with the item id.
     */
    Scan getNextChronologicalScan(Timestamp scanDateTime, long uniqueItemId) throws ServerArchipelException;

    /**
     * Both arguments are scan ids, with the id of the following scan first and the scan to update
     * second.
     */
    void updateNextUniqueItemScan(long nextUniqueItemScanID, long scanId) throws ServerArchipelException;

    /**
     * Takes a concrete ArrayList rather than a List, so a caller holding another List
     * implementation must copy it into an ArrayList first.
     */
    void batchInsertScans(ArrayList<Scan> toInsert, long loggedUserId) throws ServerArchipelException;

    public boolean existsLaterScan(long previousScanID, Timestamp pdaScanTime) throws ServerArchipelException;


    /**
     * Returns only the timestamps, not the Scan objects they belong to.
     */
    public List<Timestamp> getLastThreeRewashesForUniqueItem(long uniqueItemId) throws ServerArchipelException;

    public void createScanForPNContainerContentUIForUnloadScan(long deliveryScanID, Timestamp scanTimestamp, long customerId) throws ServerArchipelException;

    /**
     * The first two cancel-packing-note updates take a packing-note scan id plus a customer id,
     * while the delivery-scan variant takes only a packing note id.
     */
    void updateScansORPacksForCancelPackingNote(long packNoteScanId, long custID) throws ServerArchipelException;

    void updateScansForCancelPackingNote(long packNoteScanId, long custID) throws ServerArchipelException;

    void updateScansforDeleteDeliveryScansForCancelPackingNote(long PackingNoteID) throws ServerArchipelException;

    /**
     * Accepts both the id and the code of the delivery container.
     */
    public Customer getLastScannedCustomer(long deliveryContainerId, String deliveryContainerCode) throws ServerArchipelException;

    public long getLastSystemUserIDThatMarkedAnUniqueItemAsSortedByRouteControlBulkPackingID(long bulkPackingId) throws ServerArchipelException;

    public long getLastSystemUserIDThatMarkedAnUniqueItemAsSortedByUniqueID(long uniqueItemId) throws ServerArchipelException;

    long getLastOnSiteSoilScanPDA(long pdaId) throws ServerArchipelException;

    public void createScanFlagForIDA(long uniqueItemId, long scanId) throws ServerArchipelException;

    boolean existsInscanAfterLastOutscanForUniqueItem(String uniqueItemCode, long customerId) throws ServerArchipelException;

    boolean existsInscanForGivenScanTimestamp(String uniqueItemCode, long customerId, Timestamp scanTimestamp) throws ServerArchipelException;

    boolean isPDASoilTransactionProcessed(long pdaId, String uniqueItemCode) throws ServerArchipelException;

    /**
     * Returns scan times as long values, while the other time lookups here use Timestamp.
     */
    List<Long> getListOfScanTimestampsToLongForID(String uniqueItemCode, long customerId) throws ServerArchipelException;

    long getNoOfUniqueItemNonPoolWithoutAutomaticReplacementFlags(long usedIDOnItemForCustomer) throws ServerArchipelException;

    long getNoOfNonUniqueItemWithoutAutomaticReplacementFlags(long usedIDOnItemForCustomer) throws ServerArchipelException;
    
    /**
     * The issue and issue-pool inserts take the DTOAssignWOSelection from the screen, while the
     * out-scan insert takes only an isForIssuePool flag.
     */
    void insertAllScansForUniqueItemListForIssue(List<Long> uniqueItemIds, DTOAssignWOSelection screenSelection)  throws ServerArchipelException;

	void insertAllScansForUniqueItemListForOutScan(List<Long> uniqueItemIds, boolean isForIssuePool) throws  ServerArchipelException;

	void insertAllScansForUniqueItemListForIssuePool(List<Long> uniqueItemIds, DTOAssignWOSelection screenSelection) throws  ServerArchipelException;
}
