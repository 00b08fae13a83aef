/*
 * Persistence delegate for MISProduct that adds no methods to the generic contract.
 */
package obvatia.dal.product;

import obvatia.bl.product.MISProduct;
import obvatia.dal.IPersistenceDelegate;

public interface IPDMISProduct extends IPersistenceDelegate<MISProduct> {
}
