/*
 * Extends the generic ExtStockTransType delegate with one boolean check keyed by the transaction
 * type id.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ExtStockTransType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDExtStockTransType extends IPersistenceDelegate<ExtStockTransType> {
    boolean existReasonCode(long externalStockTransactionTypeId) throws ServerArchipelException;
}
