package obvatia.dal.garment;

import obvatia.bl.garment.ReasonCode;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Persistence delegate for reason codes, with lookups for set processes and web lists.
 */
public interface IPDReasonCode extends IPersistenceDelegate<ReasonCode> {
    /**
     * Results depend on the active web language and both filter flags.
     */
    ArrayList<ReasonCode> getGarmReasonCodesForWEB(WebLanguagesDTO activeWebLanguage, boolean isCompanySpecific, boolean filterOnGarmentCorridor) throws ServerArchipelException;

    ReasonCode getReasonCodeForIssueFromDeliveryNote(long poticketId) throws ServerArchipelException;

    ReasonCode getReasonCodeForDeliveryNote() throws ServerArchipelException;

    ArrayList<ReasonCode> getCollectionForPLPCPerReasonCode() throws ServerArchipelException;

    ArrayList<String> getReasonGroupsForCombo() throws ServerArchipelException;

    ReasonCode getReasonCodeForCode(String rcCode) throws ServerArchipelException;

    ReasonCode getReasonCodeForImportShuttleProcess() throws ServerArchipelException;

    /**
     * The default reason getters return ids as longs, not ReasonCode objects.
     */
    long getDefaultReasonForLabeling() throws ServerArchipelException;

    long getDefaultReasonForGarment() throws ServerArchipelException;

    long getDefaultReasonForSDOPush() throws ServerArchipelException;

    ReasonCode getReasonCodeForWebService(String rcCode, int activityId) throws ServerArchipelException;

    ReasonCode getFixedDeliveryAdjustCircRC() throws ServerArchipelException;

    ArrayList<ReasonCode> getReasonCodesForWebMoveToEmployment(WebLanguagesDTO activeWebLanguage) throws ServerArchipelException;

    ReasonCode getFirstReasonCodeForORS() throws ServerArchipelException;

    ReasonCode getReasonCodeAndDesc(long reasonCodeId) throws ServerArchipelException;

    /**
     * The credit flag chooses which reason code is returned.
     */
    ReasonCode getReasonCodeForCancelORPacksForDN(boolean creditCodeChecked) throws ServerArchipelException;

    /**
     * Declares SQLException, unlike the other getters here.
     */
    long getReasonCodeIDForPrintLabels() throws SQLException;

    long getReasonCodeIDForStockReplenishment() throws ServerArchipelException;

    /**
     * Bulk update over reason codes with no arguments, so it is not scoped to one row.
     */
    void updateReasonsAdjustLossToN() throws ServerArchipelException;

    void updateReasonsAdjustReturnedToN() throws ServerArchipelException;

    List<ReasonCode> getAllReasonCodesForPDA() throws ServerArchipelException;

    /**
     * The corresponding reason code  is selected using hardcoded code string
     *
     * @return the reason code id for stock inventory shuttle transactions
     */
    long getReasonCodeIDForStockInventoryTransaction() throws ServerArchipelException;

    /**
     * The corresponding reason code  is selected using hardcoded code string
     *
     * @return the reason code id for driver sales
     */
    long getReasonCodeIDForDriverSales() throws ServerArchipelException;

    /**
     * The corresponding reason code  is selected using hardcoded code string
     *
     * @return the reason code id for move client
     */
    long getReasonCodeIDForMoveClientAdjustRent() throws ServerArchipelException;

    /**
     * gets the inventory trigger property for this RC
     *
     * @return an int inventoryTriggerId
     */
    int getInventoryTrigger(long reasonCodeId) throws ServerArchipelException;

    /**
     * A method to return an arraylist of billing adjustment reason codes for translation
     */
    ArrayList<ReasonCode> getBillingAdjustmentReasonCodes() throws ServerArchipelException;

    List<ReasonCode> getSelectableGarmentReasonCodesForDlg(String corrTransID) throws ServerArchipelException;

    List<Long> getReasonCodeIDListForNotChargeModification() throws ServerArchipelException;

    /**
     * Maps each route transaction type id to its list of reason codes.
     */
    Map<Long, List<ReasonCode>> getReasonCodesForSpecificRouteTransactionTypes(List<Long> routeTransTypesIds) throws ServerArchipelException;

    long getReasonCodeIDInternetSelectable(String logPROCKActivityCode) throws ServerArchipelException;
}
