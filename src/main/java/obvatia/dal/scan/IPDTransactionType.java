package obvatia.dal.scan;

import obvatia.bl.scan.TransactionType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence delegate for transaction types, adding a lookup for UHF scans.
 */
public interface IPDTransactionType extends IPersistenceDelegate<TransactionType>
{
	/**
	 * Filters by both garment process and plant, so a type must match both ids.
	 */
	List<TransactionType> findTransactionTypesForUHFScans(long plantID, long languageID) throws ServerArchipelException;
}
