/*
 * Declares the persistence contract for PurchaseRequisition: builders and lookups that come in WOL
 * and WOLEmblem pairs, a detail read by id, and aggregate and replenishment queries. Every method
 * reports failures as ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderExecutionWOL;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.product.DTOSupplierOrderingTerm;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDPurchaseRequisition extends IPersistenceDelegate<PurchaseRequisition> {
    /**
     * Takes an account id on top of the SelectionCriteria and returns a typed ArrayList.
     * buildWOLEmblemPurchaseRequisitions below has the identical signature.
     */
    ArrayList<PurchaseRequisition> buildWOLPurchaseRequisitions(long accountId, SelectionCriteria criteria) throws ServerArchipelException;

    ArrayList<PurchaseRequisition> buildWOLEmblemPurchaseRequisitions(long accountId, SelectionCriteria criteria) throws ServerArchipelException;

    ArrayList<PurchaseRequisition> getAllPurchaseRequisitions(SelectionCriteria criteria) throws ServerArchipelException;

    PurchaseRequisition getDetailedPurchaseRequisition(long purchaseRequisitionId) throws ServerArchipelException;

    ArrayList<PurchaseRequisition> getExistingPurchaseRequisitionsWOL(SelectionCriteria criteria) throws ServerArchipelException;

    ArrayList<PurchaseRequisition> getExistingPurchaseRequisitionsWOLEmblem(SelectionCriteria criteria) throws ServerArchipelException;

    BackOrderExecutionWOL getBackOrderLinesForPurchaseRequisition(long purchaseRequisitionId) throws ServerArchipelException;

    List<PurchaseRequisition> getAllPurchaseRequisitionsForLinkToReplenishmentPO(SelectionCriteria criteria) throws ServerArchipelException;

    void updateQuantitiesForPREQ(long preqId, PurchaseRequisition purchaseRequisition) throws ServerArchipelException;

    /**
     * Returns plain String codes rather than entity objects, scoped by plant and the user's
     * business unit id.
     */
    List<String> getLaundryProductCodesForAggregatePREQ(long plantId, long userBusinessUnitId) throws ServerArchipelException;

    void deletePurchaseRequisitionsLinkedToReplenishmentWO(long plantId) throws ServerArchipelException;

    boolean existsAggregatedPurchaseRequisitionOtherUser(long productId, long plantId, long userId, int quantity) throws ServerArchipelException;

    /**
     * Returns an int. The caller sets the boolean linkAggregatedPreqToCurrentWo on each call,
     * alongside the DTOSupplierOrderingTerm.
     */
    int getAggregatedPurchaseRequisitionQty(DTOSupplierOrderingTerm supplierOrderingTerm, boolean linkAggregatedPreqToCurrentWo) throws ServerArchipelException;
}
