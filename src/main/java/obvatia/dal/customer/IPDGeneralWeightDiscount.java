/*
 * Binds IPDPOChild to GeneralWeightDiscount and adds no methods of its own.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.GeneralWeightDiscount;
import obvatia.dal.IPDPOChild;

public interface IPDGeneralWeightDiscount extends IPDPOChild<GeneralWeightDiscount> {
}
