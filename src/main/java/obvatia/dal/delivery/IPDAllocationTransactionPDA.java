/*
 * Persistence contract for AllocationTransactionPDA records. It adds one boolean check that takes
 * an AllocationTransaction and a PDA Timestamp as a pair, so a caller can test that pair before
 * processing it.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.AllocationTransaction;
import obvatia.bl.delivery.AllocationTransactionPDA;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;

public interface IPDAllocationTransactionPDA extends IPersistenceDelegate<AllocationTransactionPDA> {

	/**
	 * Tells whether the given transaction was already processed with pdaTransactionTimestamp.
	 */
	public boolean isAllocationTransactionAlreadyProcessed(AllocationTransaction allocationTransaction, Timestamp pdaTransactionTimestamp) throws ServerArchipelException;

}
