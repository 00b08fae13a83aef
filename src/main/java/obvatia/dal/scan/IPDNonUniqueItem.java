/*
 * Declares persistence for NonUniqueItem records on top of IPersistenceDelegate typed to that
 * class. Most operations are keyed by a wearer inventory id and either read items, sequences or
 * counts, or rewrite item flags, charged-for-loss state and ragging. Several of them are overloads
 * that differ only in how much context the caller passes. Dates are java.sql.Date, and every
 * method declares ServerArchipelException.
 */
package obvatia.dal.scan;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.InternalValueCalculationProcess;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.RagReason;
import obvatia.bl.scan.ScanProcedures;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.scan.RagInBatchSelectionDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDNonUniqueItem extends IPersistenceDelegate<NonUniqueItem> {

    public void updateFlag(long wearerInventoryID, long productID, Date inscanDateToCheck) throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, as do the used-sequences and rag-selection lookups below, so
     * callers cast each element themselves.
     */
    public ArrayList getAvailableSequencesWI(long wearerInventoryID) throws ServerArchipelException;

    public ArrayList getUsedSequencesWI(long wearerInventoryID) throws ServerArchipelException;

    public ArrayList getNonUniqueItemsToRag(SelectionCriteria selectionCriteria) throws ServerArchipelException;

    public int updateNonUniqueItemFlagWhenReplaced(long wearerInventoryID, long itemID, int flag) throws ServerArchipelException;
    
    /**
     * Same as the overload above, except that the caller passes the JDBC Connection to use.
     */
    public int updateNonUniqueItemFlagWhenReplaced(Connection conn, long wearerInventoryID, long itemID, int flag) throws ServerArchipelException;

    public int activateNonUniqueItemFlagForSubstitute(long wearerInventoryID, long subsProductDefID, int newFlag) throws ServerArchipelException;

    public int updateNonUniqueItemFlagWhenSubstitute(long wearerInventoryID, int flag) throws ServerArchipelException;

    /**
     * This is one of four ragInBatch overloads. Three of them take a list of Long ids and return
     * void, differing in how many charge-for-loss, date, stock-management and flag arguments they
     * carry. The fourth takes a WearerInventory and ScanProcedures and returns an int.
     */
    public void ragInBatch(List<Long> productIdsToRag, ReasonCode reasonCode, RagReason ragReason, boolean chargeForLoss, Date chargeForLossLimitDate, boolean shouldCallStockManagementProcedures) throws ServerArchipelException;

    public void ragInBatch(List<Long> itemsMarkedForRagging, ReasonCode reasonCodeToRagWith, RagReason ragReason) throws ServerArchipelException;

    public int ragInBatch(WearerInventory wearerInventory, ReasonCode rc_lost, RagReason ragReason_gna, ScanProcedures processing) throws ServerArchipelException;

    public void updateNonUniqueItemFlagWhenMakeCOG(List<Long> itemsMarkedForRagging, long newWearerInventoryID, Date invCirculationDate) throws ServerArchipelException;

    /**
     * Receives an OutputStreamWriter from the caller together with the business unit id and an
     * InternalValueCalculationProcess, and returns nothing.
     */
    public void processAllNonUniqueItemsForInternalValue(OutputStreamWriter log, long businessUnitID, InternalValueCalculationProcess internalValueCalculationProcess) throws ServerArchipelException;

    public List<NonUniqueItem> getAllNonUniqueItemsPerWearerInvForMBYO(long wearerInventoryID) throws ServerArchipelException;

    /**
     * Both lists are raw, so their element types are not checked at compile time. Compare
     * updateChargedForLossToNo below, which takes a typed WearerInventory list and a double
     * noOfYearsToSubtract.
     */
    public void updateChargedForLoss(List wearerInventories, List customerIds, Date invCirculationDate) throws ServerArchipelException;
    
    public void updateChargedForLossToNo(List<WearerInventory> wearerInventories, double noOfYearsToSubtract) throws ServerArchipelException;

    public boolean existsAutomaticFlagForNonUnique(int oldFlag, long newWearerInventoryID) throws ServerArchipelException;

    public void updateNonUniqueItemFlagWhenUpdWearerInv(long oldWearerInventoryID, long itemID, Date outscanDate, long newWearerInventoryID,  boolean equalFlag, boolean equalCustomer) throws ServerArchipelException;

    /**
     * Also takes a raw List, like updateChargedForLoss, here with a single new scan date.
     */
    public void updateChargedForLossDecreaseInv(List wearerInventories, Date newScanDate) throws ServerArchipelException;

    /**
     * For the given wearer inventories and product definition id, returns a map from Long keys to
     * ArrayLists of Integers.
     */
    public Map<Long, ArrayList<Integer>> getNoOfNonUniqueItemForReplacementFlag(List<WearerInventory> wearerInventories, long productDefID) throws ServerArchipelException;

    public void ragInBatchForMBYO(ReasonCode reasonCode, RagReason ragReason, long wearerInvMbyoId) throws ServerArchipelException;

    public void setItemChargedForLoss(long nonUniqueItemId, int flag, Date date) throws ServerArchipelException;

    public List<NonUniqueItem> getAllNonUniqueItemsPerWearerInv(long wearerInventoryID, int valueTransferredFlag) throws ServerArchipelException;

    public List<NonUniqueItem> getAllNonUniqueItemsPerWearerInvForMoveWearerInventory(long wearerInventoryID) throws ServerArchipelException;

    public void updateNonUniqueItemWhenFlagOrWearerInventoryWasChanged(long nonUniqueItemId, long oldWearerInventoryId, long newWearerInventory) throws ServerArchipelException;

    public NonUniqueItem selectOneNonUniqueItemForWearerInventory(long wearerInventoryId) throws ServerArchipelException;

    public void updateNonUniqueChargedForLossWhenCustomerIsGarmentNotChargeLoss(InvoiceHeader publicInvoiceHeader) throws ServerArchipelException;

    /**
     * Returns a Long-to-Long map rather than the NonUniqueItem that
     * selectOneNonUniqueItemForWearerInventory returns for the same id.
     */
    public Map<Long,Long> getOneNonUniqueItemForWearerInventory(long wearerInventoryId) throws ServerArchipelException;

    public long getReplacementWorkOrder(long nonUniqueItemId) throws ServerArchipelException;

    public void resetChargedForLoss(List<WearerInventory> wearerInventories, double amount, Date newScanDate, int newFlag) throws ServerArchipelException;

    public int getNumberOfFlaggedNonUniques(long wearerInventoryId, int flag) throws ServerArchipelException;

    public void updateNonUniqueItemDecreaseFlag(long wearerInventoryId, int flag) throws ServerArchipelException;

     /**
     * @param wearerInventoryId
     * @return max sequence for one wearer inventory
     * @throws ServerArchipelException
     */
    public int getMaxSequenceForWearerInventory(long wearerInventoryId) throws ServerArchipelException;

    public int getCountOfNonUniqueItemsToRag(RagInBatchSelectionDTO ragInBatchSelectionDTO) throws ServerArchipelException;

    public void updateNonUniqueItemFlagForCustomerID(long customerID, Date invCirculationDate) throws ServerArchipelException;

    public int getNoOfNonUniqueItemsFlagged(List<Long> linesSelected, long wearerInventoryId, Date invCirculationDate) throws ServerArchipelException;

    public boolean existNonUniqueItemsByWearerId(long wearerId) throws ServerArchipelException;

    /**
     * The last ragInBatch overload takes the same arguments as the six-argument list form plus an
     * int flag.
     */
    public void ragInBatch(List<Long> itemsMarkedForRagging, ReasonCode reasonCodeToRagWith, RagReason ragReason, boolean ragWithCharge, Date dateRagged, boolean fromStockManagement, int flag) throws ServerArchipelException;

}
