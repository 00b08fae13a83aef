/*
 * Binds the child delegate to SizeBillGroupPerProdGroup, the same entity type as
 * IPDSizeBillGroupPerProdGroup.
 */
package obvatia.dal.product;

import obvatia.bl.product.SizeBillGroupPerProdGroup;
import obvatia.dal.IPDPOChild;

public interface IPDSizeGroupPerProductGroup extends IPDPOChild<SizeBillGroupPerProdGroup>{}
