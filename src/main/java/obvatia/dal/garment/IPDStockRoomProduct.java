/*
 * Persistence contract for stock room products: the generic delegate typed to StockRoomProduct,
 * plus one query that returns a truck's stock as TruckStockDTO rows.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockRoomProduct;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.TruckStockDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDStockRoomProduct extends IPersistenceDelegate<StockRoomProduct> {

    List<TruckStockDTO> getTruckStockForRA(long truckId) throws ServerArchipelException;
}
