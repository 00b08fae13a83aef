/*
 * Declares persistence operations for CleanroomBatchContent on top of
 * IPersistenceDelegate<CleanroomBatchContent>. These cover detail and summary queries returning
 * lists of DTOCleanroomBatchDetails, sterilization run and date updates, and updates and deletes
 * keyed either by a content ID or by a delivery point and watcher customer pair. Dates use
 * java.sql.Date. Every method except getFlagsForCleanroomBatchContent throws
 * ServerArchipelException, and that one throws SQLException instead.
 */
package obvatia.dal.ors;

import obvatia.bl.garment.Flag;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.ors.CleanroomBatchContent;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber;
import obvatia.dto.ors.DTOCleanroomBatchDetails;
import obvatia.dto.scan.DTOUniqueItemForUndoOutScan;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDCleanroomBatchContent extends IPersistenceDelegate<CleanroomBatchContent>
{
    /**
     * Declared without public, which interface methods already are implicitly. The count is
     * returned as an int.
     */
    int countBatchContent(CleanroomBatch cBatch) throws ServerArchipelException ;
    public List<Flag> getFlagsForCleanroomBatchContent(CleanroomBatchContent cBatchContent) throws SQLException ;
    /**
     * Overloaded further down by a variant that also takes a customerID.
     */
    public List<DTOCleanroomBatchDetails> getCleanroomBatchDetails(long cBatchID) throws ServerArchipelException;
    /**
     * includeAlternativeNames is chosen by the caller. updateCleanCountsForCleanroomBatch takes
     * the same flag along with the rows it updates.
     */
    public List<DTOCleanroomBatchDetails> getCleanroomBatchViewContents(long cBatchID, boolean includeAlternativeNames) throws ServerArchipelException;
    /**
     * Takes the batch ID, the rows carrying clean counts, the alternative-names flag and a
     * statusLovID together in one call.
     */
    public void updateCleanCountsForCleanroomBatch(long cleanroomBatchID, List<DTOCleanroomBatchDetails> unscannedItemsWithCleanCounts,  boolean includeAlternativeNames, long statusLovID)throws ServerArchipelException;
    public List<DTOCleanroomBatchDetails> getCleanroomBatchSummary(long cBatchID) throws ServerArchipelException;
    public List<DTOCleanroomBatchDetails> getCleanroomBatchDetails(long cBatchID, long customerID) throws ServerArchipelException;
    public List<String> getUniqueItemsForCleanroomBatch(long cleanroomBatchID)throws ServerArchipelException;
    public List<Long> getCleanroomBatchContentWithoutSterilizationRun(long cleanroombatchID) throws ServerArchipelException;
    public void updateSterilizationRunForCleanroomBatchContentList(long scanRouteSelectedID, List<Long> idsUniqueItems)throws ServerArchipelException;
    public void updateSterilizationRunForCleanroomBatchContent(long scanRouteSelectedID, long cleanroomBatchID, DTOCleanroomBatchDetails selectedBatchDetails)throws ServerArchipelException;
    public SterilizationRun getSterilizationRunForCleanroomBatchContent(long batchID, DTOCleanroomBatchDetails selectedBatchDetails)throws ServerArchipelException;
    /**
     * Returns a map keyed by java.sql.Date with long values. The next method has the same shape
     * but takes productSizeID in place of productionSizeID.
     */
    public Map<Date, Long> getRouteAndDateForUniqueItemWithSameProductSizeFM(long productionSizeID, UniqueItem item)throws ServerArchipelException;
    public Map<Date, Long> getRouteAndDateForUniqueItem(long productSizeID, UniqueItem item)throws ServerArchipelException;
    public ArrayList<CleanroomBatchContent> getCollectionForTreatmentBatchContent(SelectionCriteria selection)throws ServerArchipelException;
    public void updateCleanroomBatchCustomer(long orderedUsedORPackID, long cbcID) throws ServerArchipelException;
    /**
     * Takes a List<Long> of ids together with the delivery point and watcher customer pair that
     * the neighbouring get and delete methods also use.
     */
    public void updateCleanroomBatchContentForUniqueItem(long deliveryPointID, long watcherCustomerID, List<Long> ids) throws ServerArchipelException;
    /**
     * Two overloads share this name: one is keyed by delivery point and watcher customer, the
     * other by a single cbc_id.
     */
    public void deleteCleanroomBatchContentForUniqueItem(long deliveryPointID, long watcherCustomerID) throws ServerArchipelException;
    public List<Long> getCleanroomBatchCustomerForUniqueItem(long deliveryPointID, long watcherCustomerID)throws ServerArchipelException;
    boolean areStillRecordsForCleanroomBatchCustomer(long cbcustomerID) throws ServerArchipelException;
    public void deleteCleanroomBatchContentForUniqueItem(long cbc_id) throws ServerArchipelException;
    /**
     * The ragged-item variant takes a single raggedItemID, whereas the unique-item update above
     * takes a list.
     */
    public void updateCleanroomBatchContentForRaggedItem(long deliveryPointID, long watcherCustomerID, long raggedItemID)throws ServerArchipelException;
    public List<Long> getCleanroomBatchCustomerForRaggedItem(long deliveryPointID, long watcherCustomerID)throws ServerArchipelException;
    public void deleteCleanroomBatchContentForRaggedItem(long deliveryPointID, long watcherCustomerID) throws ServerArchipelException;
    public void updateContentSterilizationDateForBatch(Date sterilizationDate,long cleanroombatchID) throws ServerArchipelException;
    /**
     * This method and the next one pair the content ID with a treatment batch ID and answer with a
     * boolean.
     */
    public boolean existsOutscanRecordForCurrentBatch(long cleanroombatchContentID, long treatmentBatchID) throws ServerArchipelException;
    public boolean existsInscanRecordForCurrentBatch(long cleanroombatchContentID, long treatmentBatchID) throws ServerArchipelException;
    public DTOCleanroomBatchDetails getCleanroomBatchScannedDetails(long cleanroombatchContentID, long treatmentBatchID, long documentID)throws ServerArchipelException;
    public void clearOutscanRecordIDForUniqueItem(long cbcID, long orodID)throws ServerArchipelException;
    public DTONumber getInfoForUndoOutscanPerCust(DTOUniqueItemForUndoOutScan dto )throws ServerArchipelException;
}
