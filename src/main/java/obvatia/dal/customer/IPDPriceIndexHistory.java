/*
 * Binds IPDPOChild to PriceIndexHistory and declares no further methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PriceIndexHistory;
import obvatia.dal.IPDPOChild;

public interface IPDPriceIndexHistory extends IPDPOChild<PriceIndexHistory> {
}
