package obvatia.dal.delivery;

import obvatia.bl.delivery.OnSiteInventoryAdjustment;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Delegate for on-site inventory adjustment (OSIA) lines, keyed by product list per distribution
 * point (PLPDP) or per cost center (PLPC).
 */
public interface IPDOnSiteInventoryAdjustment extends IPersistenceDelegate<OnSiteInventoryAdjustment> {

    int getOnSiteInvQuantityPerPLPDP(long plpdpID, Date invDate) throws ServerArchipelException;

    int getOnSiteInvQuantityPerPLPC(long plpcID, Date date) throws ServerArchipelException;

    /**
     * The list is raw-typed, so its element type is not checked at compile time.
     */
    void storeAllForProductListPerDistribPoint(List inventories, long plpdpID) throws ServerArchipelException;

    /**
     * The three overloads add, in turn, checkOnPLPCSoilCountMethod with uniqueItem and then
     * shouldCreatePLPD; each longer form takes every argument of the shorter one in the same order.
     */
    void updateOnSiteInventoryAdjustment(Date date, long customerID, long distributionPointID,
                                         long productID, long sizeDefID, long finishingMethodID,
                                         int origin, String reference, int quantity) throws ServerArchipelException;

    void updateOnSiteInventoryAdjustment(Date date, long customerID, long distributionPointID,
                                         long productID, long sizeDefID, long finishingMethodID,
                                         int origin, String reference, int quantity, boolean checkOnPLPCSoilCountMethod, UniqueItem uniqueItem) throws ServerArchipelException;

    void updateOnSiteInventoryAdjustment(Date date, long customerID, long distributionPointID,
                                         long productID, long sizeDefID, long finishingMethodID,
                                         int origin, String reference, int quantity, boolean checkOnPLPCSoilCountMethod, UniqueItem uniqueItem, boolean shouldCreatePLPD) throws ServerArchipelException;

    int getLineCountPerPLPDP(long productListPerDistributionPointID) throws ServerArchipelException;

    /**
     * helperDates is a list of dates, not a pair of parameters like the from and to dates used
     * elsewhere in this interface.
     */
    ArrayList getOSIAtoInvoicePerCostCenter(long customerID, long productID, long sizeDefID, long finMethID, ArrayList<Date> helperDates) throws ServerArchipelException;

    ArrayList getAllOnSiteInventoryAdjustmentsPerDP(Date orderDate, long distributionPointID) throws ServerArchipelException;

    void updateOnSiteInventories(ArrayList onSiteInventoryAdjustments) throws ServerArchipelException;

    /**
     * The date window is given by date and endDate; isSizeStar takes all sizes not invoiced on
     * soil instead of sizeID.
     */
    ArrayList getOnSiteInventoryAdjustmentLine(long customerID, long productID, long sizeID, long businessUnitID, long finishingMethodID, Date date, Date endDate, boolean isSizeStar) throws ServerArchipelException;

    /**
     * Marks the listed OSIA lines as invoiced under invoiceHeaderID; the list is raw-typed.
     */
    void setLinesToInvoiced(List soilHistory, long invoiceHeaderID) throws ServerArchipelException;

    int findWashQtySoiled(long plpdID, Date dateStart, Date dateFin) throws ServerArchipelException;

    /**
     * Moves the adjustments dated after today from oldPlpdID to newPlpdID.
     */
    void updateFutureOSIA(long oldPlpdID, long newPlpdID) throws ServerArchipelException;

    OnSiteInventoryAdjustment getOnSiteInventoryLinePerPLPDP(long prodListPerDistribPointID, Date osiaDate) throws ServerArchipelException;

    OnSiteInventoryAdjustment getOnSiteInventoryLinePerPLPDPAndOrigin(long prodListPerDistribPointID, Date osiaDate, int originId) throws ServerArchipelException;

    /**
     * Source and target take the same arguments, so the one quantity can be written once on each
     * side of a move.
     */
    void updateOnSiteInventoryAdjustmentSource(int transactionType, long totalAbstockQty, int amount, long distributionPointID,
                                               long customerID, long productID, long sizeID, long finishingMethodID, Date adjustmentDate, int origin) throws ServerArchipelException;

    void updateOnSiteInventoryAdjustmentTarget(int transactionType, long totalAbstockQty, int amount, long distributionPointID,
                                               long customerID, long productID, long sizeID, long finishingMethodID, Date adjustmentDate, int origin) throws ServerArchipelException;

    /**
     * Returns an Integer, so callers must allow for null before unboxing; the second overload
     * limits the total by adjustmentDate.
     */
    Integer getTotalOSIQuantity(long plpdpID) throws ServerArchipelException;

    Integer getTotalOSIQuantity(long plpdpID, Date adjustmentDate) throws ServerArchipelException;

    OnSiteInventoryAdjustment createOnSiteInvAdj(long plpdID, int adjustmentQuantity, ReasonCode reasonCode) throws ServerArchipelException;

    /**
     *
     * @param revokedInternetOrdersIDs, must not be null
     */
    void deleteOnSiteInventoryForRevokedInternetOrders(List<Long> revokedInternetOrdersIDs) throws ServerArchipelException;
}
