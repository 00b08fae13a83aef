/*
 * Declares the persistence delegate for Clieop03Batch, inheriting every operation from
 * IPersistenceDelegate.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.Clieop03Batch;
import obvatia.dal.IPersistenceDelegate;

public interface IPDClieop03Batch extends IPersistenceDelegate<Clieop03Batch> {

}
