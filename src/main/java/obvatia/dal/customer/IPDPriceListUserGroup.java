/*
 * Binds IPDPOChild to PriceListUserGroup and declares no further methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PriceListUserGroup;
import obvatia.dal.IPDPOChild;

public interface IPDPriceListUserGroup extends IPDPOChild<PriceListUserGroup> {

}
