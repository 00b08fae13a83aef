/*
 * Declares the persistence delegate for UniqueItemReturnRent, adding no extra methods.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.UniqueItemReturnRent;
import obvatia.dal.IPersistenceDelegate;

public interface IPDUniqueItemReturnRent extends IPersistenceDelegate<UniqueItemReturnRent> {
}
