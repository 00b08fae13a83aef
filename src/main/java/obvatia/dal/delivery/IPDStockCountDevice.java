/*
 * Child persistence contract for StockCountDevice that adds no methods of its own.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.StockCountDevice;
import obvatia.dal.IPDPOChild;

public interface IPDStockCountDevice extends IPDPOChild<StockCountDevice>{

}
