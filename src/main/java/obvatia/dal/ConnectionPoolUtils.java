package obvatia.dal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open transactions of the server by their unique ID, so that they can be closed when the
 * server stops.
 */
public final class ConnectionPoolUtils {

	/**
	 * A concurrent map, so sessions can add and remove transactions while clearTransPool iterates
	 * without it throwing.
	 */
	private static final Map<String, Transaction> TRANS_POOL = new ConcurrentHashMap<>();

	private ConnectionPoolUtils() {
	}

	public static void addInTransPool(String uniqueID, Transaction transaction) {
		// A second put with the same uniqueID replaces the earlier transaction.
		TRANS_POOL.put(uniqueID, transaction);
	}

	public static void removeFromTransPool(String uniqueID) {
		TRANS_POOL.remove(uniqueID);
	}

	/**
	 * Closes every open transaction as aborted.
	 */
	public static void clearTransPool() {
		for (Transaction transaction : TRANS_POOL.values()) {
			TransactionManager.getInstance().abortTransaction(transaction);
		}
		TRANS_POOL.clear();
	}
}
