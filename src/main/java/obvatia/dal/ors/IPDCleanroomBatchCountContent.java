/*
 * Declares persistence operations for CleanroomBatchCountContent over
 * IPersistenceDelegate<CleanroomBatchCountContent>, and every method throws
 * ServerArchipelException. Several methods match ones in IPDCleanroomBatchContent with the same
 * parameters, such as getRouteAndDateForUniqueItem and areStillRecordsForCleanroomBatchCustomer.
 */
package obvatia.dal.ors;

import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.ors.CleanroomBatchCountContent;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ors.DTOCleanroomBatchDetails;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

public interface IPDCleanroomBatchCountContent extends IPersistenceDelegate<CleanroomBatchCountContent>
{
    public List<CleanroomBatchCountContent> getCleanroomBatchCountContents(long cBatchID)throws ServerArchipelException ;
    public int getQuantityForSoilCountLine(long soilcountlineID,SoilCountLine soilCountLiveProduction, String uniqueCode) throws ServerArchipelException;
    /**
     * Both delete variants take the same count content object. Their names pair them with
     * updateDeliveryVariations and updateSoilCountLine below.
     */
    public void deleteCleanroomBatchCountContentUpdateDV(CleanroomBatchCountContent cBCountContent) throws ServerArchipelException;
    public void deleteCleanroomBatchCountContentUpdateSoilCountLine(CleanroomBatchCountContent cBCountContent) throws ServerArchipelException;
    public void updateDeliveryVariations(CleanroomBatchCountContent cleanroomBatchCountContent) throws ServerArchipelException;
    public void updateSoilCountLine(CleanroomBatchCountContent cleanroomBatchCountContent) throws ServerArchipelException;
    public List<CleanroomBatchCountContent> getCleanroomBatchCountsForSoilCount(long treatmentBatchID) throws ServerArchipelException;
    public SterilizationRun getSterilizationRunForCleanroomBatchCountContent(long batchID, DTOCleanroomBatchDetails selectedBatchDetails)throws ServerArchipelException;
    public Map<Date, Long> getRouteAndDateForUniqueItem(long productSizeID, UniqueItem item)throws ServerArchipelException;
    /**
     * Unlike the IPDCleanroomBatchContent method of the same name, this one also takes the
     * cleanroom batch ID.
     */
    public void updateCleanroomBatchCustomer(long orderedUsedORPackID, long cBatchID, long cbcID) throws ServerArchipelException;
    public List<CleanroomBatchCountContent> getOldCleanroomBatchCounts(long cleanroombatchID)throws ServerArchipelException ;
    /**
     * Returns a long, with the customer ID passed separately from the count content object.
     */
    public long getExistingCleanroomBatchCountContent(long customerId, CleanroomBatchCountContent BCC)throws ServerArchipelException ;
    /**
     * The quantity is a long here, whereas getQuantityForSoilCountLine returns an int.
     */
    public void updateQuantityForCleanroomBatchCountContent(long cbccID, long quantity) throws ServerArchipelException ;
    /**
     * Declared without public, which interface methods already are implicitly.
     */
    boolean areStillRecordsForCleanroomBatchCustomer(long cbcustomerID) throws ServerArchipelException;
    void updateCountContentSterilizationDateForBatch(Date sterilizationDate, long cleanroombatchID) throws ServerArchipelException;
}
