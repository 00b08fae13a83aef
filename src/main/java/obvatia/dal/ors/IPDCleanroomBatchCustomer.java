/*
 * Declares persistence operations for CleanroomBatchCustomer over
 * IPersistenceDelegate<CleanroomBatchCustomer>. These cover lookups of a batch customer by watcher
 * customer, delivery point and date, delivery date and route listings per batch, distribution
 * points, and checks for content or count content still linked to a batch customer.
 */
package obvatia.dal.ors;

import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.ors.CleanroomBatchCustomer;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ors.DTOCleanroomBatchContent;
import obvatia.dto.ors.DTOPackingNoteForCleanroomBatch;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

public interface IPDCleanroomBatchCustomer extends IPersistenceDelegate<CleanroomBatchCustomer>
{
    /**
     * Takes four values together: the watcher customer, the batch, the delivery point and a
     * java.sql.Date delivery date.
     */
    public CleanroomBatchCustomer getCleanroomBatchCustomer(long WatcherCustomerID, long cBatchID, long deliveryPointID, Date deliveryDate) throws ServerArchipelException ;
    /**
     * The only method here without a throws clause, so implementations cannot raise the checked
     * ServerArchipelException from it.
     */
    public boolean existsCustomerInBatch(long cleanroombatchID, long segmentGroupID) ;
    public List<DTOPackingNoteForCleanroomBatch> getDeliveryDateAndRouteForCleanroomBatch(long cleanroombatchID)throws ServerArchipelException;
    /**
     * Takes a DTO to fill and returns a DTO of the same type, and the declaration does not fix
     * whether the same instance is returned.
     */
    public DTOPackingNoteForCleanroomBatch fillDataForDateRouteAndCleanroomBatch(long cleanroombatchID, DTOPackingNoteForCleanroomBatch dtoFill)throws ServerArchipelException;
    public Map<Date, Long> getRouteAndDateForUniqueItem(long customerID, UniqueItem item)throws ServerArchipelException;
    public List<DistributionPoint> getDistributionPointsForBatch(long cBatchID)throws ServerArchipelException;
    public DTOCleanroomBatchContent getBatchInfoForBoxNumber(long cBatchID, int boxNumber) throws ServerArchipelException;
    public Date getSterilizationDateIfRequired(long watcherCustomerID, long deliveryPointID)throws ServerArchipelException;
    public CleanroomBatchCustomer getCleanroombatchCustomerForPoolItem(long customerID,long wcID, long deliveryPointID, long deliveryDocumentID, long cBatchID, String cbcWearerName)throws ServerArchipelException;
    public long getCleanroomBatchCustomerIdForCBContent(long cbcontentID)throws ServerArchipelException;
    public long getCleanroomBatchCustomerIdForCBCountContent(long cbccontentID)throws ServerArchipelException;
    /**
     * This method and the next one make the same check for the two kinds of content, each taking a
     * batch customer ID.
     */
    public boolean existCleanRoomBatchContentLinkedToCleanroombatchCustomer(long cbcID) throws ServerArchipelException;
    public boolean existCleanRoomBatchCountContentLinkedToCleanroombatchCustomer(long cbcID) throws ServerArchipelException;
    public List<DTOPackingNoteForCleanroomBatch> getDeliveryDateAndRouteForCleanroomBatchList(long cleanroombatchID, Date softwareDeliveryDate)throws ServerArchipelException;
    public DistributionPoint getDistributionPointForBatch(long cBatchID)throws ServerArchipelException;
}
