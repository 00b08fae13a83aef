/*
 * Registers DeliveryTermPrice as an IPDPOChild delegate and adds no operations.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.DeliveryTermPrice;
import obvatia.dal.IPDPOChild;

public interface IPDDeliveryTermPrice	extends IPDPOChild<DeliveryTermPrice> {

}
