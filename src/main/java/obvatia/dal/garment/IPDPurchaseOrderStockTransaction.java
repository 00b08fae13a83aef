/*
 * Declares persistence for PurchaseOrderStockTransaction, with first-reception and last-reception
 * lookups per purchase order. Each system user lookup takes a Timestamp, the same type its
 * matching timestamp query returns.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseOrderStockTransaction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;

public interface IPDPurchaseOrderStockTransaction extends IPersistenceDelegate<PurchaseOrderStockTransaction> {

    Timestamp getFirstReceptionTimestampForPO(long purchaseOrderHeaderId) throws ServerArchipelException;

    long getFirstReceptionSystemUserForPO(long purchaseOrderId, Timestamp transactionTimestamp) throws ServerArchipelException;

    Timestamp getLastReceptionTimestampForPO(long purchaseOrderHeaderId) throws ServerArchipelException;

    long getLastReceptionSystemUserForPO(long purchaseOrderId, Timestamp transactionTimestamp) throws ServerArchipelException;
}
