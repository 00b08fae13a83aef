/*
 * Declares the persistence contract for PurchaseOrderLine as a child entity through IPDPOChild,
 * adding line queries, quantity updates and export selections. Every method reports failures as
 * ServerArchipelException. The check-in queries return DTOPurchaseOrderLine lists, while the other
 * collection queries return PurchaseOrderLine lists or a raw ArrayList.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.dal.IPDPOChild;
import obvatia.dto.garment.DTOPurchaseOrderLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDPurchaseOrderLine extends IPDPOChild<PurchaseOrderLine> {
    public WorkOrderLine getExportInformation(long purchaseOrderLineId) throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, so callers cast the elements. The boolean activeOnly is passed
     * alongside the SelectionCriteria rather than inside it.
     */
    ArrayList getCollection(SelectionCriteria selectionCriteria, boolean activeOnly) throws ServerArchipelException;

    long getSumOrderedNotDirect(SelectionCriteria selectionCriteria) throws ServerArchipelException;

    public boolean existsLinesNotCompleted(long purchaseOrderHeaderId) throws ServerArchipelException;

    int updateQuantityOrderedDirectIssue(long purchaseOrderLineId, int directIssueQuantity) throws ServerArchipelException;

    ArrayList<PurchaseOrderLine> getLinesForRedKapVFastExport(long purchaseOrderHeaderId, byte exportType) throws ServerArchipelException;

    boolean existsActivePOLForSupplierProduct(long supplierProductId) throws ServerArchipelException;

    void updateTaxeCodes(ArrayList linesWithTaxCodeId) throws ServerArchipelException;

    void updatePOLForPosExport(PurchaseOrderLine polWithTaxCodeId) throws ServerArchipelException;

    ArrayList getPurchaseOrderLinesForExportKardexShuttle(long purchaseOrderId) throws ServerArchipelException;

    /**
     * Returns nothing. updateQuantityCancelledDeliverFromStock below takes the same arguments but
     * returns an int, so only that variant hands the caller a value back.
     */
    void updateQuantityCancelled(long polId, int quantityCancelled) throws ServerArchipelException;

    long getQtyOrderedWithPriorityForSRPG(long productId) throws ServerArchipelException;

    int updateQuantityCancelledDeliverFromStock(long polId, int quantityCancelled) throws ServerArchipelException;

    long getPurchaseOrderNumber(long polId) throws ServerArchipelException;

    /**
     * Takes a String lotCode and an int quantity. updateQuantity on IPDReceiveInStockHistory has
     * the same argument shape, keyed by a receive history id instead.
     */
    public void updateQuantity(long purchaseOrderLineId, String lotCode, int includingLostQty) throws ServerArchipelException;

    boolean isPOlineUnique(long polId) throws ServerArchipelException;

    /**
     * The caller passes the isOpenOnly flag. The internal-PO variant below takes the same flag but
     * is keyed by a long named ros rather than a header id.
     */
    List<DTOPurchaseOrderLine> getCollectionForCheckInItemsFromPO(long purchaseOrderHeaderId, boolean isOpenOnly) throws ServerArchipelException;

    List<DTOPurchaseOrderLine> getCollectionForCheckInItemsFromInternalPO(long ros, boolean isOpenOnly) throws ServerArchipelException;

    ArrayList<PurchaseOrderLine> getPurchaseOrderLineForPOH(long purchaseOrderHeaderId) throws ServerArchipelException;

    /**
     * Returns nothing, so whatever it loads can reach the caller only through the
     * PurchaseOrderLine argument.
     */
    void loadModificationsForPOL(PurchaseOrderLine pol) throws ServerArchipelException;

    /**
     * @return PurchaseOrderLine containing pol.pohead.purchaseOrderNumber, pol.pohead.overdelivery, pol.pohead.clientOriginatingDelivery and pol.pohead.reservation.millReference
     */
    PurchaseOrderLine getPurchaseOrderLineInfoForAveragePOPrice(long polId) throws ServerArchipelException;
}
