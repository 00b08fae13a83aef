package obvatia.dal.billing;

import obvatia.bl.billing.ARTransactionShadow;
import obvatia.dal.IPersistenceDelegate;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDARTransactionShadow extends IPersistenceDelegate<ARTransactionShadow> {

}
