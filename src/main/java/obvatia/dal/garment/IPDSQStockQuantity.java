/*
 * Binds SQStockQuantity to IPersistenceDelegate and declares no methods of its own.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SQStockQuantity;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSQStockQuantity extends IPersistenceDelegate<SQStockQuantity> {

}
