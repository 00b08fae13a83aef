/*
 * Binds the generic persistence delegate to SortingColor and adds no methods.
 */
package obvatia.dal.product;

import obvatia.bl.product.SortingColor;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSortingColor extends IPersistenceDelegate<SortingColor> {
}
