/*
 * Declares persistence for PurchaseOrderLineDetail as an IPDPOChild. It adds single-detail lookups
 * by back-order execution line id, and a list query and a boolean check for replacements.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseOrderLineDetail;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDPurchaseOrderLineDetail extends IPDPOChild<PurchaseOrderLineDetail> {

    PurchaseOrderLineDetail getPOLDLinkedToBackOrderExecutionWOL(long backOrderExecutionWOLID) throws ServerArchipelException;

    PurchaseOrderLineDetail getPOLDLinkedToBackOrderExecutionWOLE(long backOrderExecutionWOLEID) throws ServerArchipelException;

    List<PurchaseOrderLineDetail> getPolDetailForAdjustingOnWORepl(long workOrderLineReplacementId) throws ServerArchipelException;

    /**
     * Keyed by a work order replacement id, whereas the list query above takes a work order line
     * replacement id.
     */
    boolean generatesAdjustmentOnWORepl(long workOrderReplacementId) throws ServerArchipelException;

}
