/*
 * Binds SQOnSiteInventory to IPersistenceDelegate and adds no methods of its own.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SQOnSiteInventory;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSQOnSiteInventory extends IPersistenceDelegate<SQOnSiteInventory> {

}
