/*
 * Declares a persistence delegate typed to WasteSite that adds no methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.WasteSite;
import obvatia.dal.IPersistenceDelegate;

public abstract interface IPDWasteSite extends IPersistenceDelegate<WasteSite> {
}
