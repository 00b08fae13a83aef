/*
 * Binds IPDPOChild to PriceListPerMarketSegment and declares no further methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PriceListPerMarketSegment;
import obvatia.dal.IPDPOChild;

public interface IPDPriceListPerMarketSegment extends IPDPOChild<PriceListPerMarketSegment> {

}
