/*
 * Binds IPDPOChild to GeneralWashDiscount and adds no methods of its own.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.GeneralWashDiscount;
import obvatia.dal.IPDPOChild;

public interface IPDGeneralWashDiscount extends IPDPOChild<GeneralWashDiscount> {
}
