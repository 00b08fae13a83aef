/*
 * Binds the child delegate to SizeBillGroupPerProdGroup and adds no methods.
 */
package obvatia.dal.product;

import obvatia.bl.product.SizeBillGroupPerProdGroup;
import obvatia.dal.IPDPOChild;

public interface IPDSizeBillGroupPerProdGroup extends IPDPOChild<SizeBillGroupPerProdGroup>{}
