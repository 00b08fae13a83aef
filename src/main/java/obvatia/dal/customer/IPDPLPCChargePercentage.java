/*
 * Binds IPDPOChild to PLPCChargePercentage and adds no methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PLPCChargePercentage;
import obvatia.dal.IPDPOChild;

public interface IPDPLPCChargePercentage extends IPDPOChild<PLPCChargePercentage> {
}
