/*
 * Persistence contract for stockroom shipping scans, a child delegate. It removes scans by one ID
 * or by work order, gives the scanned quantity as an int for a work order and product, lists
 * shipping details, and checks whether a scan exists for a work order line.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockroomShippingScan;
import obvatia.dal.IPDPOChild;
import obvatia.dto.garment.DTOStockroomShippingDetails;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDStockroomShippingScan extends IPDPOChild<StockroomShippingScan> {

    /**
     * The two removal methods differ only in the key used, a wsId or a work order ID.
     */
    public void removeStockroomShippingScansForWS(long wsId) throws ServerArchipelException;
    
    public void removeStockroomShippingScansForWorkOrder(long workOrderID) throws ServerArchipelException;

    public int getScannedShippingQtyForWOL(long workOrderID, long productID) throws ServerArchipelException;

    public List<DTOStockroomShippingDetails> getAllShippingDetails(long stockRoomId, long workOrderID, long productId) throws ServerArchipelException;

    public boolean existsStockroomShippingScan(long workOrderID, long workOrderLineID) throws ServerArchipelException;
    
}
