/*
 * Persistence delegate for MISTurnoverSegment that adds no methods to the generic contract.
 */
package obvatia.dal.product;

import obvatia.bl.product.MISTurnoverSegment;
import obvatia.dal.IPersistenceDelegate;

public interface IPDMISTurnoverSegment extends IPersistenceDelegate<MISTurnoverSegment> {

}
