/*
 * Persistence contract for fabrics, using only the inherited operations.
 */
package obvatia.dal.product;

import obvatia.bl.product.Fabric;
import obvatia.dal.IPersistenceDelegate;

public interface IPDFabric extends IPersistenceDelegate<Fabric> {

	
}
