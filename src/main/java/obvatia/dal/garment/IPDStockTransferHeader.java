/*
 * Persistence contract for stock transfer headers. It adds lookups by business unit and reference
 * number, work order, purchase order and header ID. Push orders get a create-or-update operation
 * built from a WorkOrder, and a received-quantity update works by header ID. Several lookups
 * return only a long ID, not the header.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockTransferHeader;
import obvatia.bl.garment.WorkOrder;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDStockTransferHeader extends IPersistenceDelegate<StockTransferHeader> {

    StockTransferHeader verifyReferenceNrStockTransfer(long businessUnitId, long referenceNr) throws ServerArchipelException;

    long getWONumberFromStockTransferHeader(long stockTransferId) throws ServerArchipelException;

    /**
     * Works from a whole WorkOrder, and its result supplies the header ID that
     * createOrUpdateStockTransferlineForPushOrder needs.
     */
    StockTransferHeader createOrUpdateStockTransferHeaderForPushOrder(WorkOrder workOrder) throws ServerArchipelException;

    StockTransferHeader getStockTransferHeaderForWorkOrder(long workOrderId) throws ServerArchipelException;

    /**
     * Takes only the header ID; the line-level method of the same name also takes a quantity.
     */
    void updateQuantityReceivedForSDOPush(long stockTransferHeaderId) throws ServerArchipelException;

    StockTransferHeader getStockTransferHeaderForPurchaseOrder(long purchase_order_id, long businessUnit_id, long stockRoom_id)         throws ServerArchipelException;

    long getStockTransferHeaderIDForInternalPO(long purchase_order_id) throws ServerArchipelException;

    StockTransferHeader getStockTransferHeader(long st_header_id) throws ServerArchipelException;

    long getWOOriginFromStockTransferHeader(long id_stck_trf_header) throws ServerArchipelException;

    long getStockDeliveryWorkOrderLine(long woID, long productID, long stockroomID, long sizeID) throws ServerArchipelException;

    long getStockTransferHeaderLineIDForPOLine(long poLineId) throws ServerArchipelException;
}
