/*
 * Declares the persistence contract for UniqueItemNonPool. It covers sequence lookups per
 * receptacle inventory, work order and replacement queries, scan and return checks,
 * charged-for-loss updates, ID code sequencing and a batch insert. Several methods take raw List
 * or ArrayList parameters, so their element types are fixed only by the implementation.
 */
package obvatia.dal.scan;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.IUniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public interface IPDUniqueItemNonPool extends IPersistenceDelegate<UniqueItemNonPool> {

    /**
     * Available and used sequences are both looked up by receptacle inventory id and come back as
     * untyped ArrayLists.
     */
    ArrayList getAvailableSequencesWI(long receptacleInventoryId) throws ServerArchipelException;

    ArrayList getUsedSequencesWI(long receptacleInventoryId) throws ServerArchipelException;

    void moveGarmentToOriginalCustomer(PlantProcess plantProcess, ABSResourceBundle absResourceBundle) throws ServerArchipelException;

    /**
     * Filters by wearer inventory, wearer, customer, product group and product ids. It also takes
     * lists of work order ids and action types and a scan date range.
     */
    ArrayList getUniqueItemsForOutscanWorkOrdersInBatch(long wearerInventoryId, long wearerId, long customerId, long productGroupId, long productId, ArrayList workOrderIds, ArrayList workOrderActionTypes, Date scanDateFrom, Date scanDateTo) throws ServerArchipelException;

    long getOneUniqueItemNonPoolForReplacementWorkOrderLine(long winvId) throws ServerArchipelException;

    /**
     * Returns a Timestamp for the wearer inventory, not a boolean.
     */
    Timestamp isPosibleToScan(long wearerInventoryId) throws ServerArchipelException;

    /**
     * Takes two untyped lists, the unique items and the replaced unique items, plus a date limit
     * and the stopTheDelete switch.
     */
    void updateChargedForLoss(List uniqueItems, List replacedUniqueItem, Date decreaseMaxUntill, boolean stopTheDelete) throws ServerArchipelException;

    /**
     * Works on a single row by id and returns an int, taking a per-piece amount in the default
     * currency and a noMaxIncrease switch.
     */
    int updateChargedForLossToNo(long uniqueItemNonPoolId, boolean noMaxIncrease, double amountPerPieceDefaultCurrency) throws ServerArchipelException;

    /**
     * @param uniqueItemID ID of UI with missing placement/barcode
     * @return Customer to which this UI belongs
     * @throws ServerArchipelException
     */
    long getCustomerForUINP(long uniqueItemID) throws ServerArchipelException;


    /**
     * Wearer-inventory-list counterpart of updateChargedForLoss, with the same date limit and
     * stopTheDelete switch.
     */
    void updateChargedForLossDecreaseMaxInv(List wearerInventories, Date decreaseMaxUntill, boolean stopTheDelete) throws ServerArchipelException;

    ArrayList<IUniqueItem> getReplacedItemsForWorkOrder(long id) throws ServerArchipelException;

    int getNrOfReturnedItems(long wearerInventoryId) throws ServerArchipelException;

    void updateByAddingToWashesThisIssue(long primaryID, int nrOfUniqueItemForPieceAdjustment) throws ServerArchipelException;

    boolean existsUINPForWearer(long wearerId) throws ServerArchipelException;

    boolean existsUINPForWearerCreatedByTheReplaceProcess(String codeCanBeUsedForReplace, long wearerId) throws ServerArchipelException;

    /**
     * Next sequence number for that ID code in the business unit.
     */
    int getNextIdCodeSequenceNumber(String primaryID, long businessUnitID) throws ServerArchipelException;

    List<DTOCode> getAllPrimaryIdsLinkedToWearerInventory(long wearerInventoryId) throws ServerArchipelException;

    void updateUniqueIemChargeForLoss(List<String> identityCodeIds) throws ServerArchipelException;

    /**
     * Get is unique item non pool charged for loss and has replacement.
     *
     * @param id : lost item id
     * @return: true if replacement was created, otherwise false.
     * @throws ServerArchipelException
     */
    boolean isChargedForLossAndHasReplacement(long id) throws ServerArchipelException;

    void updateUniqueChargedForLossWhenCustomerIsGarmentNotChargeLoss(InvoiceHeader wearerInvoiceHeader) throws ServerArchipelException;

    int resetChargedForLossFlagForReturnedItems(long wearerInventoryId) throws ServerArchipelException;

    void updateUniqueItemNonPoolForOnSiteDelivery(UniqueItemNonPool uniqueItem) throws ServerArchipelException;

    /**
     * Works across a list of wearer inventories and also takes an average duration, a
     * permanent-until date, a warnings switch and a minimum number.
     */
    void resetChargedForLossFlag(List<WearerInventory> wearerInventoryList, boolean chargedForLoss, int averageWearerGarmentDuration, Date permanentUitilDate, boolean sendWarnings, int minNr) throws ServerArchipelException;

    /**
     * Hands the whole collection over in one batch call instead of storing each object on its own.
     */
    void insertAllUniqueItemNonPoolInBatch(List<UniqueItemNonPool> uniqueItemNonPoolCollection) throws ServerArchipelException;
}
