/*
 * Types IPersistenceDelegate to ProductRanking and declares no methods of its own.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProductRanking;
import obvatia.dal.IPersistenceDelegate;

public interface IPDProductRanking extends IPersistenceDelegate<ProductRanking> {}
