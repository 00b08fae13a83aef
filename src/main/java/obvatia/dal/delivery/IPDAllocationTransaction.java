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
	 * Looks up a single transaction for the given date, replenishment schedule, to and from
	 * consumption points, customer product, size, finishing method and transaction type.
	 */
	public AllocationTransaction getAllocationTransactionForTransactionType(java.sql.Date date, long replenishmentScheduleID, long toConsumptionPointID, long fromConsumptionPointID, long customerProductID, long sizeDefinitionID, long finishinMethodID, int transactionType, boolean isForWeb) throws ServerArchipelException;

	/**
	 * Returns all transactions for a date, to distribution point, product, size and FMID.
	 */
	public ArrayList<AllocationTransaction> getAllocationTransactionsForDateProductSizeFM(java.sql.Date date, long toDistribPointID, long productID, long sizeID, long FMID) throws ServerArchipelException;

}
