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
    void storeAllForProductListPerDistribPoint(List onSiteInventoryAdjustments, long distributionPointID) throws ServerArchipelException;

    /**
     * The three overloads add, in turn, removedFromLF with uniqueItem and then inc; each longer
     * form takes every argument of the shorter one in the same order.
     */
    void updateOnSiteInventoryAdjustment(Date date, long distribPointID, long costCenterID,
                                         long productID, long sizeID, long reasonCodeID,
                                         int quantity, String ruleInvoice, int isSorted) throws ServerArchipelException;

    void updateOnSiteInventoryAdjustment(Date date, long distribPointID, long costCenterID,
                                         long productID, long sizeID, long reasonCodeID,
                                         int quantity, String ruleInvoice, int isSorted, boolean removedFromLF, UniqueItem uniqueItem) throws ServerArchipelException;

    void updateOnSiteInventoryAdjustment(Date date, long distribPointID, long costCenterID,
                                         long productID, long sizeID, long reasonCodeID,
                                         int quantity, String ruleInvoice, int isSorted, boolean removedFromLF, UniqueItem uniqueItem, boolean inc) throws ServerArchipelException;

    int getLineCountPerPLPDP(long productListPerDistributionPointID) throws ServerArchipelException;

    /**
     * dateRange is a list of dates, not a pair of parameters like the from and to dates used
     * elsewhere in this interface.
     */
    ArrayList getOSIAtoInvoicePerCostCenter(long distributionPointID, long costCenterID, long productID, long reasonCodeID, ArrayList<Date> dateRange) throws ServerArchipelException;

    ArrayList getAllOnSiteInventoryAdjustmentsPerDP(Date orderDate, long distributionPointID) throws ServerArchipelException;

    void updateOnSiteInventories(ArrayList onSiteInventoryAdjustments) throws ServerArchipelException;

    /**
     * The date window is given by date and endDate; isMakeUp selects a kind of line within that
     * window.
     */
    ArrayList getOnSiteInventoryAdjustmentLine(long distribPointID, long costCenterID, long productID, long sizeID, long reasonCodeID, Date date, Date endDate, boolean isMakeUp) throws ServerArchipelException;

    /**
     * Marks the listed OSIA lines as invoiced under invoiceID; the list is raw-typed.
     */
    void setLinesToInvoiced(List osiaIDList, long invoiceID) throws ServerArchipelException;

    int findWashQtySoiled(long distribPointID, Date fromDate, Date toDate) throws ServerArchipelException;

    /**
     * isMakeUp is a long here but a boolean in getOnSiteInventoryAdjustmentLine.
     */
    void updateFutureOSIA(long prodListPerCostCenterID, long isMakeUp) throws ServerArchipelException;

    OnSiteInventoryAdjustment getOnSiteInventoryLinePerPLPDP(long prodListPerDistribPointID, Date osiaDate) throws ServerArchipelException;

    OnSiteInventoryAdjustment getOnSiteInventoryLinePerPLPDPAndOrigin(long prodListPerDistribPointID, Date osiaDate, int originId) throws ServerArchipelException;

    /**
     * Source and target take the same arguments, so the one quantity can be written once on each
     * side of a move.
     */
    void updateOnSiteInventoryAdjustmentSource(int quantity, long prodListPerCostCenterID, int reasonCodeID, long sortedProdID,
                                               long washErrorID, long washErrorClipsID, long placeID, long adjustmentByID, Date adjustmentDate, int invoiced) throws ServerArchipelException;

    void updateOnSiteInventoryAdjustmentTarget(int quantity, long prodListPerCostCenterID, int reasonCodeID, long sortedProdID,
                                               long washErrorID, long washErrorClipsID, long placeID, long adjustmentByID, Date adjustmentDate, int invoiced) throws ServerArchipelException;

    /**
     * Returns an Integer, so callers must allow for null before unboxing; the second overload
     * limits the total by adjustmentDate.
     */
    Integer getTotalOSIQuantity(long prodListPerCostCenterID) throws ServerArchipelException;

    Integer getTotalOSIQuantity(long prodListPerCostCenterID, Date adjustmentDate) throws ServerArchipelException;

    OnSiteInventoryAdjustment createOnSiteInvAdj(long prodListPerCostCenterID, int adjustmentQuantity, ReasonCode reasonCode) throws ServerArchipelException;

    /**
     *
     * @param orderIDList, must not be null
     */
    void deleteOnSiteInventoryForRevokedInternetOrders(List<Long> orderIDList) throws ServerArchipelException;
}
