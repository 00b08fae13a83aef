/*
 * Binds IPersistenceDelegate to CartUniqueID and adds no operations of its own.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.CartUniqueID;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCartUniqueID extends IPersistenceDelegate<CartUniqueID>
{
}
