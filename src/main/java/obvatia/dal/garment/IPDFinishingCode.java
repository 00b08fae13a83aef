/*
 * Binds FinishingCode to the generic persistence delegate without adding methods.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.FinishingCode;
import obvatia.dal.IPersistenceDelegate;

public interface IPDFinishingCode extends IPersistenceDelegate<FinishingCode> {
}
