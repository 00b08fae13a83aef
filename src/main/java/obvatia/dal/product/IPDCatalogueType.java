/*
 * Persistence contract for catalogue types, using only the inherited operations.
 */
package obvatia.dal.product;

import obvatia.bl.product.CatalogueType;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCatalogueType extends IPersistenceDelegate<CatalogueType> {

	
}
