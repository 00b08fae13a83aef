/*
 * Types IPersistenceDelegate to ProductLink and declares no methods of its own.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProductLink;
import obvatia.dal.IPersistenceDelegate;

public interface IPDProductLink extends IPersistenceDelegate<ProductLink> {}
