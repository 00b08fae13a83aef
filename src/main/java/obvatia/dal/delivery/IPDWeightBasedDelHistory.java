/*
 * Persistence contract for WeightBasedDelHistory that adds nothing to IPersistenceDelegate.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.WeightBasedDelHistory;
import obvatia.dal.IPersistenceDelegate;

public interface IPDWeightBasedDelHistory extends IPersistenceDelegate<WeightBasedDelHistory> {
}
