/*
 * Persistence contract for stock transfer lines. Its methods cover cancelled and received
 * quantities, create-or-update of push order lines under an existing header, line lookups for a
 * work order and checks on shipped quantity and unique items.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockTransferLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber2;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDStockTransferLine extends IPersistenceDelegate<StockTransferLine> {

    void updateQuantityCancelledForPOL(long purchaseOrderLineId, int quantityCancelledIn) throws ServerArchipelException;

    /**
     * Needs the header ID first, which comes from the header's
     * createOrUpdateStockTransferHeaderForPushOrder.
     */
    StockTransferLine createOrUpdateStockTransferlineForPushOrder(long stockTransferHeaderId, int quantity, long productId, long stockRoomId, long sizeId) throws ServerArchipelException;

    void updateQuantityReceivedForSDOPush(long stockTransferLineId, int quantity) throws ServerArchipelException;

    ArrayList<StockTransferLine> getLinesForPushREC(long workOrderId, SelectionCriteria selectionCriteria) throws ServerArchipelException;

    /**
     * Returns a DTONumber2 for the given line and quantity.
     */
    DTONumber2 checkShippedQty(long stockTransferLineId, int qtyRed) throws ServerArchipelException;

	boolean existRecordForUniqueItems(long productId, long stockRoomId, long sizeId, long stockTransferLineId) throws ServerArchipelException;
}
