package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.RepairPointerInfo;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.bl.scan.UniqueItemsSelectFilter;
import obvatia.dal.IPDPOChild;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.id.ItemDispenseUIFlagDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistence delegate for flags attached to unique items; each flag row is a child of a unique
 * item, which is why it extends the child delegate.
 */
public interface IPDUniqueItemFlag extends IPDPOChild<UniqueItemFlag> {

    /**
     * The boolean chooses between loading every flag of the item and a narrower set; both variants
     * are keyed by the unique item id.
     */
    ArrayList<UniqueItemFlag> loadAll(long uniqueItemId, boolean loadAllUniqueItemFlag) throws ServerArchipelException;

    String getFreeTextRepairFlag(long uniqueItemId) throws ServerArchipelException;


    /**
     * this method is used in SendMessages GUI for PutUI, PutNonPool or PutUniqueItemFlags options
     *
     * @param p_iProgressListener //used for fancy progress bar
     * @param p_usf               //search criteria collection
     * @param p_bGenerateScript   //indicator to write file content, DB update on/off
     * @param p_f                 //selected flag instance
     * @param p_sFreeTextFlag     //comment
     * @param p_dActionFrom       //flag from date, NULL if ->PutUI
     * @throws ServerArchipelException
     */
    void setMessagesPutUniqueItemsFlag(ProxyCallbackProgressListener p_iProgressListener, UniqueItemsSelectFilter p_usf,
                                       boolean p_bGenerateScript, Flag p_f, String p_sFreeTextFlag,
                                       Date p_dActionFrom) throws ServerArchipelException;

    /* for internal use */
    String getUniqueItemsCollectionExtended(UniqueItemsSelectFilter filter,
                                            boolean isHostByPlantScript,
                                            long maxTableRowId,
                                            List<Object> outSequences) throws ServerArchipelException;


    /**
     * Unlike the rest of this interface this throws SQLException directly, so callers must handle
     * database errors themselves rather than receive ServerArchipelException.
     */
    long createUniqueItemFlag(long flagId, UniqueItemFlag uniqueItemFlagFlag) throws SQLException;

    //used for progress bar generating when FancyFlag is chosen
    long getCountForUniqueItemsFlag(boolean isPut, Flag flag, String freeText,
                                    Date actionFrom, UniqueItemsSelectFilter filter) throws ServerArchipelException;

    /**
     * The three overloads share a name and differ only by arity; each returns an int count from
     * the update.
     */
    int updateUniqueItemFlagWhenReplaced(long uniqueItemId, long flagId, int chargeForWashes) throws ServerArchipelException;

    /**
     * Adds the charge switch to the shorter overload; the remaining arguments keep the same
     * meaning.
     */
    int updateUniqueItemFlagWhenReplaced(long uniqueItemId, long flagId, int chargeForWashes, boolean charge) throws ServerArchipelException;

    /**
     * Widest overload, adding device type, release date and the update and export switches.
     */
    int updateUniqueItemFlagWhenReplaced(long uniqueItemId, long flagId, int chargeForWashes, boolean charge,
                                         int deviceType, Date releaseDate, boolean update, boolean exportToDatabase) throws ServerArchipelException;



    /**
     * Load the flags for UI that should be visible on the WEB portal
     *
     * @param wi long wearer inventory id
     * @param supportedLanguage
     * @return List
     */
    List<UniqueItemFlag> loadAllForWEB(long wi, WebLanguagesDTO supportedLanguage) throws ServerArchipelException;

    //get current uniqueItemFlag according to selected filter
    UniqueItemFlag getUniqueItemFlag(long wi, long un) throws ServerArchipelException;

    /**
     * The boolean restricts the lookup to active flags; the two-argument overload takes a
     * different second id.
     */
    UniqueItemFlag getUniqueItemFlag(long wi, long webEventMethodID, boolean justActiveFlags) throws ServerArchipelException;

    /**
     * @param actualUniqueItemId
     * @param replacementUniqueItemId
     * @param flagActivationDaysForSubstitute
     */
    int activateUniqueItemFlagForSubstitute(long actualUniqueItemId, long replacementUniqueItemId, int flagActivationDaysForSubstitute) throws ServerArchipelException;

    /**
     * Takes only the actual item, whereas activateUniqueItemFlagForSubstitute also takes the
     * replacement item id.
     */
    int updateUniqueItemFlagWhenSubstitute(long actualUniqueItemId, int flagActivationDaysForSubstitute) throws ServerArchipelException;

    /**
     * @param uniqueItemIds
     * @param flagId
     * @param flagDate
     */
    void createUniqueItemFlagWhenMakeCOG(List<Long> uniqueItemIds, long flagId, Date flagDate) throws ServerArchipelException;

    /**
     * Returns the id of the parent record that a flag object belongs to.
     */
    long getParentID(PersistentObject po) throws ServerArchipelException;

    /**
     * removes the flag with received flagId from uniqueItem with received ID
     *
     * @param uniqueItemId
     * @param flagId
     * @throws ServerArchipelException
     */
    void removeUniqueItemFlag(long uniqueItemId, long flagId) throws ServerArchipelException;

    /**
     * Create flag for unique item when automatically is replaced
     *
     * @param actualUniqueItemId
     * @param replacementUniqueItemId
     */
    void createUniqueItemFlagWhenForReplacedItems(long actualUniqueItemId, long replacementUniqueItemId, Date flagDate) throws ServerArchipelException;

    /**
     * Takes only the item and a date, with no flag id, so the flag it touches is chosen by the
     * implementation.
     */
    void updateUniqueItemFlagReplacementOnDeliveryNoteProcessing(long uniqueItemId, Date flagDate) throws ServerArchipelException;

    /**
     * Shortest of the createOrUpdate overloads; it takes no flag id or PLPC id.
     */
    void createOrUpdateUniqueItemFlag(long uniqueItemId, Date flagDate) throws ServerArchipelException;

    /**
     * Create/update unique item flag when user creates/updates PLPCs
     *
     * @param uniqueItemId
     * @param flagId
     * @param productListPerCustomerId
     * @param productPriceDate
     */
    void createOrUpdateUniqueItemFlag(long uniqueItemId, long flagId, long productListPerCustomerId, Date productPriceDate) throws ServerArchipelException;

    /**
     * Create/update unique item flag when user creates/updates PLPCs
     *
     * @param uniqueItemId
     * @param flagId
     * @param productListPerCustomerId
     * @param productPriceDate
     * @param freeText
     * @throws ServerArchipelException
     */
    void createOrUpdateUniqueItemFlag(long uniqueItemId, long flagId, long productListPerCustomerId, Date productPriceDate, String freeText) throws ServerArchipelException;

    /**
     * Extends the free-text overload with a raw list of treatment types.
     */
    void createOrUpdateUniqueItemFlag(long uniqueItemId, long flagId, long productListPerCustomerId, Date productPriceDate, String freeText, ArrayList treatmentTypes) throws ServerArchipelException;

    /**
     * Single-argument variant; the two-argument overload also takes the flag id.
     */
    void removeUniqueItemFlag(long uniqueItemId) throws ServerArchipelException;

    /**
     * Keyed by item, flag, wearer and PLPC together; removeUniqueItemFlagForPLPC takes the same
     * keys without the date.
     */
    void createOrUpdateUniqueItemFlagForPLPC(long uniqueItemId, long flagId, long wearerId, long plpcId, Date releaseDate) throws ServerArchipelException;

    /**
     * Counterpart of createOrUpdateUniqueItemFlagForPLPC, matching on the same four ids.
     */
    void removeUniqueItemFlagForPLPC(long uniqueItemId, long flagId, long wearerId, long plpcId) throws ServerArchipelException;


    /**
     * This method updates release date for dependent UniqueItemFlag.
     *
     * @param uniqueItemFlag
     * @throws ServerArchipelException
     */
    void updateUniqueItemFlagForWS(UniqueItemFlag uniqueItemFlag) throws ServerArchipelException;


    /**
     * Remove flag with received id from uniqueItem.
     *
     * @param uniqueItemId
     * @param flagId
     * @throws ServerArchipelException
     */
    void removeUniqueItemFlagForFlag(long uniqueItemId, long flagId) throws ServerArchipelException;


    /**
     * Returns a raw list, so callers must know the element type.
     */
    ArrayList getAllTreatmentTypesForUniqueItem(long uniqueItemId) throws ServerArchipelException;


    /**
     * Treatment types listed in keepTreatmentType are excluded from the removal.
     */
    void removeForTreatmentTypeIDs(long treatmentTypeID, ArrayList keepTreatmentType) throws ServerArchipelException;

    /**
     * Removes only the flags the implementation treats as UPUC-removable for the item, not every
     * flag.
     */
    void deleteUPUCRemovableFlags(long uniqueItemId) throws ServerArchipelException;

    /**
     * @param uniqueItemId
     * @param lastWearerId
     * @param permanent
     * @param isWashRelated
     * @return set of uniqueItemFlags number from RFIS
     * @throws ServerArchipelException
     */
    Set<Long> removeUniqueItemFlagWhenReplaced(long uniqueItemId, long lastWearerId, int permanent, boolean isWashRelated) throws ServerArchipelException;

    /**
     * Returns the free text of a replacement flag dated in the future, as a string.
     */
    String getFreeTextReplacementFlagFutureDate(long uniqueItemId) throws ServerArchipelException;

    /**
     * Returns repair pointers matching the given selection criteria.
     */
    ArrayList<RepairPointerInfo> getAllRepairPointers(SelectionCriteria selectionCriteria) throws ServerArchipelException;

    /**
     * Flag id is an int here, while most methods in this interface take a long flag id.
     */
    boolean existsAutomaticFlagForUnique(int flagIdWashingUnique, long uniqueId) throws ServerArchipelException;

    /**
     * Removes one flag type from every item of a wearer inventory.
     */
    void removeUniqueItemFlagsForWearerInv(long wearerInvId, long flagId) throws ServerArchipelException;

    /**
     * True when the item already carries the given flag.
     */
    boolean existsFlagForUniqueItem(long uniqueItemId, long flagId) throws ServerArchipelException;

    /**
     * Adds a flag with a date and free text; the return is void, so the new id is not exposed.
     */
    void addUniqueItemFlagRA(long uniqueItemId, long flagId, Date flagDate, String freeTextValue) throws ServerArchipelException;

    /**
     * Returns the start date as a string rather than a Date.
     */
    String getStartDateForUniqueItemAutomaticFlag(int flagIdWashingUnique, long uniqueId) throws ServerArchipelException;

    /**
     * Builds item dispense DTOs from all flags of the item.
     */
    List<ItemDispenseUIFlagDTO> getAllUniqueItemFlagsForItemDispense(long uniqueItemId) throws ServerArchipelException;


    /**
     * Applies one flag removal across every item in the given pools.
     */
    void removeFlagForUniqueItemsPerFabricCharge(List<UniqueItemPool> pools, long flagId) throws ServerArchipelException;


    /**
     * Result is keyed by a long id, with a list of integer counts per key.
     */
    Map<Long, ArrayList<Integer>> getNoOfUniqueItemNonPoolForReplacementFlag(List<WearerInventory> wearerInventories, long flagId) throws ServerArchipelException;

    /**
     * Flags all garments of a wearer as lost and returns a string result.
     */
    String createLostItemFlagForWearerGarments(long wearerId, long customerId, long flagId, String description) throws ServerArchipelException;


    /**
     * The scan id identifies the scan at which the lost item was found.
     */
    void removeUniqueItemFlagsWhenLostItemIsFound(UniqueItemFlag uniqueItemFlag, long garmentScanId) throws ServerArchipelException;

    /**
     * Returns the wearer id linked to the given item and flag pair.
     */
    long getWearerForUniqueItemFlag(long uniqueItemId, long flagId) throws ServerArchipelException;

    /**
     * Stores the whole list of flags for one unique item in a single call.
     */
    void storeAllFlags(long uniqueItemId, List<UniqueItemFlag> flags) throws ServerArchipelException;

/**
 * Create/update unique item flag when user creates/updates PLPCs
 *
 * @param uniqueItemId
 * @param flagId
 * @param productListPerCustomerId
 * @param productServiceListId
 * @param productPriceDate
 */
    void createOrUpdateUniqueItemServiceFlagForPLPC(long uniqueItemId, long flagId, long productListPerCustomerId, long productServiceListId, Date productPriceDate) throws ServerArchipelException;

/**
 * Remove unique item flag when PLPC is removed from wearer
 *
 * @param uniqueItemId
 * @param flagId
 * @param productListPerCustomerId
 * @param productServiceListId
 */
    void removeUniqueItemServiceFlagForPLPC(long uniqueItemId, long flagId, long productListPerCustomerId, long productServiceListId) throws ServerArchipelException;
}
