/*
 * Declares persistence operations for CleanroomBatch beyond the generic
 * IPersistenceDelegate<CleanroomBatch> contract: batch numbering, status changes, validations that
 * answer with a boolean, and queries returning domain objects, DTOs or IDs. Most methods report
 * failure through ServerArchipelException. A few throw java.sql.SQLException instead of it or as
 * well, so callers of those must handle the raw database exception. Every
 * updateCleanroomBatchStatus method, forward or BackTo, takes a List<Long> of cleanroom batch IDs.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.ors.CleanroomBatchContent;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTODouble;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.dto.ors.DTOCleanroomBatch;
import obvatia.dto.ors.DTOCleanroomBatchContent;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

public interface IPDCleanroomBatch extends IPersistenceDelegate<CleanroomBatch>
{
    /**
     * Declares both SQLException and ServerArchipelException, so callers must handle either one.
     */
    public long getMaxBatchNumber()throws SQLException,ServerArchipelException ;
    public void changeCleanroomBatchStatus(CleanroomBatch cleanroombatch) throws ServerArchipelException;
    public void setClosingDate(CleanroomBatch cleanroombatch) throws ServerArchipelException ;
    /**
     * The UI identifier is an int while most IDs in this interface are long, and the status is
     * passed as a String.
     */
    public List<CleanroomBatch> findCleanroomBatchForUIAndStatus(int UIID, String status)throws ServerArchipelException ;
    public void setCompletionDate(CleanroomBatch cb)  throws ServerArchipelException;
    public void changeTreatmentDocumentFileName(CleanroomBatch cleanroomBatch, String fileName) throws ServerArchipelException;
    /**
     * Throws only SQLException, not ServerArchipelException, and returns a long.
     */
    public long findTreatmentScanForCleanroomBatch(CleanroomBatch cleanroomBatch)  throws SQLException ;
    public void storeWashCycleNumber(long batchID, String washCycleNumber)  throws ServerArchipelException ;
    public List<DTOCleanroomBatchContent> getCleanroomBatchContent(long batchID) throws ServerArchipelException;
    /**
     * Pieces and weight come back together in one DTODouble, and isRetoolingOrSterilizationRun is
     * passed in as a flag.
     */
    public DTODouble getPiecesAndWeight(long batchID, boolean isRetoolingOrSterilizationRun) throws ServerArchipelException;
    public List<DTOCleanroomBatch> getCollectionForCleanroomBatchControl(SelectionCriteria selection) throws ServerArchipelException;
    public List<DTOCleanroomBatch> getCollectionForSearchField(SelectionCriteria selection) throws ServerArchipelException;
    public void updateCleanroomBatch(DTOCleanroomBatch batchInfo) throws ServerArchipelException;
    public void updateRejectedCleanroomBatch(CleanroomBatch cBatch) throws ServerArchipelException;
    public boolean removeCartFromCleanroomBatch(long cartID, long cBatchID)throws ServerArchipelException;
    public void updatePrintedCleanroomBatch(CleanroomBatch cBatch) throws ServerArchipelException;
    public boolean validateMarketSegment(long cBatchID, long marketSegmentID)throws ServerArchipelException ;
    /**
     * OwnBatchLevelInfo is an int, passed along with the batch ID and the branch, customer and
     * parent customer IDs in one call.
     */
    public boolean validateOwnBatchLevelCustomer(int OwnBatchLevelInfo, long cBatchID, long branchID, long customerID, long parentCustomerID)throws ServerArchipelException;
    /**
     * The forward status updates here and the BackTo updates below share one shape: a List<Long>
     * of cleanroom batch IDs, so a single call can cover several batches.
     */
    public void updateCleanroomBatchStatusToCompleted(List<Long> cleanroomBatchIDs) throws ServerArchipelException;
    public void updateCleanroomBatchStatusToFolded(List<Long> cleanroomBatchIDs)throws ServerArchipelException;
    public void updateCleanroomBatchStatusToDried(List<Long> cleanroomBatchIDs) throws ServerArchipelException;
    public void updateCleanroomBatchStatusToWashed(List<Long> cleanroomBatchIDs) throws ServerArchipelException;
    public void updateCleanroomBatchStatusToOutOfCleanroom(List<Long> cleanroomBatchIDs) throws ServerArchipelException;
    public long getCleanroomBatchID(long washingProcessID, long marketSegmentID)throws ServerArchipelException;
    public void updateCleanroomBatchWorkstation(long cleanroombatchID, long workstationID)  throws ServerArchipelException;
    /**
     * This method and the next one throw only SQLException.
     */
    public boolean validateScanInGarmentInCleanroomBatchScanned(UniqueItemScanInfo scanInfo, CleanroomBatch cB) throws SQLException ;
    public boolean validateScanInGarmentInCleanroomBatchCounted(UniqueItemScanInfo scanInfo, long treatmentBatchId, long cleanroombatchId, boolean isCleanroombatchIDUsedForInputValue)throws SQLException ;
    public String getCustomerContainerForCleanroombatch(long cleanroombatchId, long customerId) throws ServerArchipelException;
    public String getCustomerContainerForOutscan(UniqueItemScanInfo scanInfo, long customerId, long TBatchID) throws ServerArchipelException;
    public String getCustomerContainerForOutscanFromContent(UniqueItemScanInfo scanInfo, long customerId, long TBatchID) throws ServerArchipelException;
    public void updateCleanroomBatchStatusBackToOpen(List<Long> cleanroomBatchIDs) throws ServerArchipelException;
    public void updateCleanroomBatchStatusBackToDried(List<Long> cleanroomBatchIDs) throws ServerArchipelException;
    public void updateCleanroomBatchStatusBackToWashed(List<Long> cleanroomBatchIDs) throws ServerArchipelException;
    public boolean validateWashingProcess(String OwnBatchValue, String OwnBatchValue1) throws ServerArchipelException;
    public void updateRepairBatch(long cleanroomBatchID, boolean isRepairBatchNumber) throws ServerArchipelException;
    public void updateBatchWhenReopen(long treatmentBatchID) throws ServerArchipelException;
    public boolean validateWashingProcessForBatchItems(long marketSegmentID, long treatmentBatchID) throws ServerArchipelException;
    public long getNumber(long billingBatchID) throws ServerArchipelException;

    public void clearInternalCartForCleanroomBatch(CleanroomBatch cleanroomBatch) throws ServerArchipelException;

    public List<DTOCleanroomBatch> getCollectionForCleanroomBatchPacking(SelectionCriteria selection) throws ServerArchipelException;
    /**
     * Returns a long rather than a boolean despite the is prefix, so callers read a number, not a
     * true/false answer.
     */
    public long isItemOutscanedInOtherBatch(long cleanroombatchID, long uniqueID)throws ServerArchipelException ;
    
    public List<CleanroomBatch> getCleanroomBatchForUniqueItem(long uniqueItemID) throws ServerArchipelException ;
    public List<CleanroomBatch> getCleanroomBatchForRaggedItem(long raggedItemID)throws ServerArchipelException ;
    public CleanroomBatch getCleanroomBatchIDAndStatusByNumber(long batchNumber, long customerID) throws ServerArchipelException;
    /**
     * Returns java.sql.Date, the date type used by every interface here that carries dates.
     */
    public Date getMaxSoilCountDateForCleanRoomBatch(long packingNoteID, long cleanroomBatchStatusID) throws ServerArchipelException;
    public boolean existItemsInBatchWithSterilizationDate(long cleanroombatchID) throws ServerArchipelException ;

    public String getCustomerContainerForOutscanFromContentFromOtherBatch(UniqueItemScanInfo scanInfo) throws ServerArchipelException;

    public String getOpenCRBforPN(long packingNoteID) throws ServerArchipelException;

    public boolean validateScanInGarmentInCRBC(UniqueItemScanInfo scanInfo, long marketSegmentID, int level)  throws ServerArchipelException ;
    public boolean validateScanInGarmentInCRBCountContent(UniqueItemScanInfo scanInfo, long cBatchID, long ownBatchLovID, int level)  throws ServerArchipelException ;
    /**
     * Takes the batch IDs as a primitive long array rather than as a List<Long>.
     */
    public boolean isWearerInventoryInBatch(String wearerInventory, long[] cbIDs) throws ServerArchipelException;
    /**
     * The content is looked up by a String idCode within one business unit ID.
     */
    public CleanroomBatchContent getCleanroomBatchContentForUI( String idCode, long businessUnitID) throws ServerArchipelException;
    public CleanroomBatch getCleanroomBatchIDByNumber(long number, long businessUnitID)throws ServerArchipelException;
    
    public List<DTOEnhancedCleanroomBatch> getEnhancedCleanrooms(SelectionCriteria selection) throws ServerArchipelException;
    /**
     * Declared without public, which interface methods already are implicitly. The level is
     * returned as an int.
     */
    int getOwnBatchLevelForCleanroomBatchID(long cleanroomBatchID) throws ServerArchipelException;
    public boolean areOtherCustomersLinkedToCleanroom(long ownBatchLevelLovID, long cleanroomBatchID)  throws  ServerArchipelException;
}
