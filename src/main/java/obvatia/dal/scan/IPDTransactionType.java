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
	 * The types scanned on the UHF-monitored workstations of the plant, described in the given
	 * language.
	 */
	List<TransactionType> findTransactionTypesForUHFScans(long plantID, long languageID) throws ServerArchipelException;
}
