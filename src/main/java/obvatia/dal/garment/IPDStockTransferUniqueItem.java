/*
 * Persistence contract for stock transfer unique items, with lookups and updates keyed by primary
 * ID, transfer line and received location.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockTransferUniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDStockTransferUniqueItem extends IPersistenceDelegate<StockTransferUniqueItem> {

    /**
     * Here primaryID is a String, while the two update methods take it as a long.
     */
    String getWOFromStockTransferUniqueItem(String primaryID) throws ServerArchipelException;

    void updateStockTransferUniqueItemAccepted(long stockTransferLineId, long primaryID,
      long rcvdStockRoomLocationId) throws ServerArchipelException;

    void updatePrimaryIDForStockTransferUniqueItem(long primaryID, String oldExternalData, String newExternalData) throws ServerArchipelException;
}
