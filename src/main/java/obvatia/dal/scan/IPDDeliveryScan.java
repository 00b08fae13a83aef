/*
 * Declares the persistence contract for DeliveryScan records. Reads select scans for delivery
 * notes, packing notes, work orders, invoicing, route control and batches. Writes mark scans as
 * processed, move them between stops and restore or remove them when packing notes are cancelled.
 * Deletes and existence checks are keyed by unique item, packing note or customer. Several
 * operations come as overloads that add filters, so the variant a caller reaches depends on the
 * exact argument list. Every method declares the checked ServerArchipelException.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.scan.DeliveryScan;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.customer.DTORouteDeliveryDateInfo;
import obvatia.dto.delivery.DTODeliveryScan;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public interface IPDDeliveryScan extends IPersistenceDelegate<DeliveryScan> {

    /**
     * First of three setDeliveryScansToProcess overloads. All take the customer, packing note and
     * delivery note ids. This one adds product, item type and location ids, the one at 298 takes
     * only the three ids, and the one at 327 also takes a java.sql.Date named dateRangeFrom.
     */
    public void setDeliveryScansToProcess(long customerID, long packingNoteID, long deliveryNoteID, long productID, long itemTypeID, long locationID)
            throws ServerArchipelException;

    /**
     * Many of these parameters are adjacent long or boolean values of the same type, for example
     * customerID, habitatID and stopID. Swapping two of them still compiles and silently passes
     * the wrong value, so arguments must follow this exact order.
     */
    public List<DeliveryScan> getDeliveryScansForDeliveryNote(
            long customerID, long habitatID, long stopID,
            long wearerID, long unitProductID, long locationID,
            boolean passive, boolean selfService,
            boolean activeProduct, long colourID,
            boolean siteID,
            java.sql.Date outscanDate,
            long garmentID, long fromUniqueItemID,
            int numDeliveryNumbersS, int deliveryNoteIDA,
            java.util.ArrayList<Long> deliveryNoteIDS,
            boolean onlyNotSortedBasket, 
            long reasonCodeForDeliveryID,
            SelectionCriteria selectionCritera, 
            boolean isNotDeliveryNote, long consignedById) throws ServerArchipelException;

    /**
     * Overloaded by arity: one long is a unique item id, while the two-long form below takes a
     * delivery scan id and a packing note id. A lone delivery scan id passed here is therefore
     * read as a unique item id. The form at 369 adds a keepTypeScan flag.
     */
    public void deleteAllDeliveryScansConectedToUniqueItem(long uniqueItemID)
            throws ServerArchipelException;
    
    public void deleteAllDeliveryScansConectedToUniqueItem(long deliveryScansID, long deliveryScansPackingNoteID)
            throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, and sortedForDispatch is passed as a long rather than a boolean.
     */
    public ArrayList getDeliveryScansStatusNotAssigned(
            long wearerID, long productID,
            long colourID, long locationID, long sortedForDispatch)
            throws ServerArchipelException;

    /**
     * The declared return type is the base PersistentObject, so callers must cast to reach members
     * of the concrete type.
     */
    public PersistentObject getDeliveryScanInfoForDispatchCards(long unitProductID, long deliveryLocationID)
             throws ServerArchipelException;
    
    /**
     * This count and the locker count below are returned as int, keyed by locker id and delivery
     * location id respectively.
     */
    public int getNoOfGarmentsInLocker(long lockerID) throws ServerArchipelException;

    public int getNoOfLockers(long delLocID) throws ServerArchipelException;
    
    public int restoreAllForCancelPackingNote(long productID, long delLocID)
             throws ServerArchipelException;
    
    public void removeAllForPackingNote(long packNoteID)
            throws ServerArchipelException;
    
    /**
     * Takes a raw List of delivery scans alongside the filter ids, so its element type is
     * unchecked. The forAdjustmentKeepRealQty flag selects a variant of the quantity calculation.
     */
    public int getRealDeliveredQty(long customerID,
            long largeGarmentId,
            long productID,
            long ragReasonId,
            long colourID,
            boolean forAdjustmentKeepRealQty,
            List deliveryScans) 
            throws ServerArchipelException;
    
    public ArrayList getOutstandingRecords(
            long garmentID,
            long customerID) throws ServerArchipelException;
    
    /**
     * Part of the outscan sort batch group together with the create-or-update at 312 and the
     * rejected batch update at 324. This one is keyed by product id, the old sell Timestamp and
     * the hired quantity as an int.
     */
    public void deleteOrUpdateDeliveryScansFromOutscanSortBatch(long productID, 
            Timestamp oldSellDate,
            int qtyHired) throws ServerArchipelException;
    
    /**
     * Takes both a customer id and a Customer object, plus a raw list of garment ids to invoice.
     */
    public ArrayList getDeliveryScansPerWearerToInvoice(ArrayList garmentToInvoiceIDs, long customerID, Customer cust)
            throws ServerArchipelException;
    
    public List <DeliveryScan> getDeliveryScansForWorkOrder(long customerID, long AccountID, boolean deliveredOnly) throws ServerArchipelException ;

    public void setDeliveryScansToProcess(long customerID, long packingNoteID, long deliveryNoteID) throws ServerArchipelException ;
    
    public ArrayList getOutstandingRecordsForRouteControl(
            long accountID) throws ServerArchipelException;
    
    /**
     * Updates route control for one DeliveryScan; the variant at 435 takes a list of Stop objects
     * instead.
     */
    public void updateRouteControlOnly(DeliveryScan deliveryScan)
            throws ServerArchipelException;
    
    /**
     * Takes the PlantProcess and a month count as int.
     */
    public void cleanUpDeliveryScans(PlantProcess plantProcess,int numberOfMonths)
            throws ServerArchipelException;
    
    public List<DeliveryScan> getAllDeliveryScansForRestoreORPacks(long productID, 
            int qtyHire) throws ServerArchipelException;
    
    public void createOrUpdateDeliveryScansFromOutscanSortBatch(UniqueItem item)
            throws ServerArchipelException;
    
    public long getDeliveryScanCountForNoDeliveryReason(long orderLineID, long reasonID)
            throws ServerArchipelException;
    
    /**
     * Overloaded: this one is keyed by delivery load id and stop id, and the next takes a raw list
     * of lines and the old stop id.
     */
    public void updateDeliveryScansForCancelOrMoveStop(long deliveryLoadId, long stopId)
            throws ServerArchipelException;
    
    public void updateDeliveryScansForCancelOrMoveStop(ArrayList lines, long oldStopID)
            throws ServerArchipelException;
    
    /**
     * Receives the DeliveryScan already found for the unique item and returns an int.
     */
    public int updateDeliveryScansForRejectedOutscanSortBatch(UniqueItem uniqueItem, DeliveryScan delScanForUniqueItem)
            throws ServerArchipelException;

    public void setDeliveryScansToProcess(long customerID, long packingNoteID, long deliveryNoteID,
            long productID, long itemTypeID, long locationID, Date dateRangeFrom) throws ServerArchipelException;

    public void deleteOrUpdateDeliveryScansFromRepairOrTreatmentScan(long productID, int fromHabitatLocation, long intoHabitatLocation)
            throws ServerArchipelException;
    
    public void updatePNDeliveryScans(ArrayList pnkeys, long deliveryNoteID, boolean sortedForDispatchForLockerLots)
            throws ServerArchipelException;
    
    /**
     * Returns a DeliveryScan for a UniqueItem; the signature does not say whether the result is
     * also stored.
     */
    public DeliveryScan makeDeliveryScan(UniqueItem uniqueItem)
            throws ServerArchipelException;
    
    public Date getDeliveryDateForDeliveryNoteOnDeliveryScans(long delNote, long customerID)
            throws ServerArchipelException;
    
    public void removeDeliveryScanNoPackingNote(long deliveryScanID)
            throws ServerArchipelException;
    
    public void deleteDeliveryscanDuplicates(long customerID, long packingNoteID)
            throws ServerArchipelException;
    
    public boolean existsDeliveryScanforProduct(long oldCust, long oldPackNoteID, long productID, long newCust)
            throws ServerArchipelException;
    
    public ArrayList getCollectionForGDTransSendToGD(SelectionCriteria critera)
           throws ServerArchipelException;
    
    public boolean isUniqueItemDelivered(long wotkOrderID, long planningID)
            throws ServerArchipelException;
    
    /**
     * Takes a String sequence number rather than an id, plus a billing bureau id and a from date.
     */
    public DeliveryScan getOldestDSnotOnDN(String sequenceNumber, long bllingBureauID, Date fromDate)
            throws ServerArchipelException;
    
    /**
     * Takes the bureau id as int, while most other id parameters here are long.
     */
    public void updateDS_Outscannodelivery(long deliveryScanID, long userID, Timestamp scanDate, int bureauID)
            throws ServerArchipelException;
    
    /**
     * This check and the one at 414 share the packing note id and unique item code signature. The
     * one at 387 takes a numeric unique item id and returns the scan itself rather than a boolean.
     */
    public boolean existsDeliveryScanForPackingNoteAndUniqueItem(long packingNoteID, String uniqueItemCode)
            throws ServerArchipelException;
    
    public boolean existsDeliveryScanForFreeCleanChange(long deliveryScanID, Timestamp SortDate)
            throws ServerArchipelException;
    
    public void deleteAllDeliveryScansConectedToUniqueItem(long deliveryScanID, long deliveryScansPackingNoteID, boolean keepTypeScan)
            throws ServerArchipelException;
    
    public boolean isFromStock(long deliveryScanID)
            throws ServerArchipelException;
    
    /**
     * Takes the whole list in one call instead of one insert per scan.
     */
    public void batchInsertDeliveryScans(List <DeliveryScan> deliveryScans)
            throws ServerArchipelException;
    
    public boolean existsWearerEmploymentForDeliveryScan(long employmentID, long customerID)
            throws ServerArchipelException;
    
    /**
     * Overloaded: the four-argument form below adds returnReceivedGarmentRequestOnly. qtyLeft is
     * passed as a long in both.
     */
    public ArrayList<DeliveryScan> getAllDeliveryScansForBatchAndDistributionPoint(long workOrderID, long planningID, long qtyLeft)
            throws ServerArchipelException;
    
    public ArrayList<DeliveryScan> getAllDeliveryScansForBatchAndDistributionPoint(long workOrderID, long planningID, long qtyLeft, boolean returnReceivedGarmentRequestOnly)
            throws ServerArchipelException;
    
    public DeliveryScan getDeliveryScanForPackingNoteAndUniqueItem(long packingNoteID, long uniqueItemId)
            throws ServerArchipelException;
    
    /**
     * uniqueItemID is an int here, while unique item ids elsewhere in this interface are long, so
     * a caller holding a long must narrow it explicitly to compile.
     */
    public boolean existsDeliveryScanForChildCustomerPackingNotes(long packingNoteID, int uniqueItemID)
            throws ServerArchipelException;
    
    public boolean existsDeliveryScanForLinkedCustomerPackingNoteAndUniqueItem(long productType, String productCode)
            throws ServerArchipelException;
    
    /**
     * This method and the next share the int contract line id and criteria parameters. One returns
     * scans and the other products, both as DTODeliveryScan lists.
     */
    public ArrayList<DTODeliveryScan> getAllNotProcessedDeliveryScans(int contractLineID, SelectionCriteria criteria)
            throws ServerArchipelException;
    
    public ArrayList<DTODeliveryScan> getAllNotProcessedProducts(int contractLineID, SelectionCriteria criteria)
            throws ServerArchipelException;
    
    public void deleteDeliveryScanForBatch(long stopID, String productCode)
            throws ServerArchipelException;
    
    /**
     * As with the delivery note query, several adjacent long parameters share a type, so argument
     * order must be kept. totalPoints and pickedPoints are int.
     */
    public List<DeliveryScan> getDeliveryScansForGarmentDN(long customerID, long wearerID, long productSiteID,
            long productSiteDestID, long mapID, java.sql.Date fromDate,
            long zoneID, long regionID, int totalPoints, int pickedPoints,
            List<Long> consumerIDS,
            long accountID) throws ServerArchipelException;
    
    public void deleteDuplicateNotProcessedDeliveryScans(long productSiteID)
            throws ServerArchipelException;
    
    public boolean existsDeliveryScanOrScanForPackingNoteAndUniqueItem(long packingNoteID, String uniqueItemCode)
            throws ServerArchipelException;
    
    /**
     * Looks up by unique item code string and returns DTORouteDeliveryDateInfo rather than a
     * DeliveryScan.
     */
    public DTORouteDeliveryDateInfo getDeliveryScanForUniqueItem(String uniqueItemCode)
            throws ServerArchipelException;
    
    public void deleteDeliveryScansForCancelPackingNote(long packingNoteID)
            throws ServerArchipelException;
    
    public ArrayList<DeliveryScan> getDeliveryScansForUniqueItemDeliveryLoad(long itemCode)
            throws ServerArchipelException;
    
    public boolean existsScanRecordProduct(long customerID, long uniqueItemId, long packingNoteID)
            throws ServerArchipelException;
    
    public DeliveryScan getDeliveryScanWithNoExtraInfo(long uniqueItemID, long routeControlID)
            throws ServerArchipelException;
    
    public ArrayList<Long> getUniqueItemIdForDeliveryScanPackingNote(long packingNoteID)
            throws ServerArchipelException;
    
    public void updateRouteControlOnlyForStops(ArrayList<Stop> updateablestops)
            throws ServerArchipelException;
    
    public void deleteEnhancedCleanroomBatchDeliveryScan(long uniqueItemId, String packingNote)
            throws ServerArchipelException;
}
