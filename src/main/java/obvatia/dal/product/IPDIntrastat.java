/*
 * Persistence delegate for Intrastat that adds no methods to the generic contract.
 */
package obvatia.dal.product;

import obvatia.bl.product.Intrastat;
import obvatia.dal.IPersistenceDelegate;

public interface IPDIntrastat extends IPersistenceDelegate<Intrastat> {
}
