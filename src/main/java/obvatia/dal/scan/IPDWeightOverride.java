/*
 * Declares the persistence delegate for WeightOverride, adding no extra methods.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.WeightOverride;
import obvatia.dal.IPersistenceDelegate;

public interface IPDWeightOverride extends IPersistenceDelegate<WeightOverride> {
}
