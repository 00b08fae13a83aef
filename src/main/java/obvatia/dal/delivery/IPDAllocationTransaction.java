package obvatia.dal.delivery;

import obvatia.bl.delivery.AllocationTransaction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for AllocationTransaction records.
 */
public interface IPDAllocationTransaction extends IPersistenceDelegate<AllocationTransaction> {

	/**
	 * Looks up a single transaction for the given date, product, size, customer, route, stop and
	 * transaction type.
	 */
	public AllocationTransaction getAllocationTransactionForTransactionType(java.sql.Date date, long productID, long sizeID, long customerID, long routeID, long stopID, long transactionTypeID, int country, boolean isFinal) throws ServerArchipelException;

	/**
	 * Returns all transactions for a date, product, size, customer and FMID.
	 */
	public ArrayList<AllocationTransaction> getAllocationTransactionsForDateProductSizeFM(java.sql.Date date, long productID, long sizeID, long customerID, long FMID) throws ServerArchipelException;

}
