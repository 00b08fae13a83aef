/*
 * Child persistence contract for business units per color; adds nothing to IPDPOChild.
 */
package obvatia.dal.product;

import obvatia.bl.product.BusinessUnitsPerColor;
import obvatia.dal.IPDPOChild;

public interface IPDBusinessUnitsPerColor extends IPDPOChild<BusinessUnitsPerColor> {

}
