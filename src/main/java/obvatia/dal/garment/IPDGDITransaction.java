/*
 * Binds GDITransaction to the generic persistence delegate without adding methods.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.GDITransaction;
import obvatia.dal.IPersistenceDelegate;

public interface IPDGDITransaction extends IPersistenceDelegate<GDITransaction> {
}
