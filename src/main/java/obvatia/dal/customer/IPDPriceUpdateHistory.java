/*
 * Binds IPersistenceDelegate to PriceUpdateHistory and declares no further methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PriceUpdateHistory;
import obvatia.dal.IPersistenceDelegate;

public interface IPDPriceUpdateHistory extends IPersistenceDelegate<PriceUpdateHistory> {

}
