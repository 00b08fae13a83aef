/*
 * Persistence delegate for MachineType that adds no methods to the generic contract.
 */
package obvatia.dal.product;

import obvatia.bl.product.MachineType;
import obvatia.dal.IPersistenceDelegate;

public interface IPDMachineType extends IPersistenceDelegate<MachineType> {
}
