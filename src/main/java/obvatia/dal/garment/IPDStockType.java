/*
 * Persistence contract for StockType that adds nothing to the generic delegate.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockType;
import obvatia.dal.IPersistenceDelegate;

public interface IPDStockType extends IPersistenceDelegate<StockType> {
}
