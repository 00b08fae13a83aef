/*
 * Binds ShipmentListMatLineDetail to the child-object contract IPDPOChild and adds no members.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ShipmentListMatLineDetail;
import obvatia.dal.IPDPOChild;

public interface IPDShipmentListMatLineDetail extends IPDPOChild<ShipmentListMatLineDetail> {
}
