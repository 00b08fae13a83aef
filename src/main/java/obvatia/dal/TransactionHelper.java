package obvatia.dal;

import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Component;

/**
 * Lets the code outside the package reach the transaction manager: close a transaction of another
 * thread, open and close the separate transactions of the database log, list the open ones, close
 * them all when the server stops.
 */
@Component
public class TransactionHelper {

	/**
	 * Closes the transaction as aborted: its connection is rolled back and given back to the pool,
	 * so the work running in it fails.
	 */
	public void abortTransaction(Transaction transaction) {
		TransactionManager.getInstance().abortTransaction(transaction);
	}

	/**
	 * @see TransactionManager#getTransactionForDBLogging(long, String, String)
	 */
	public Transaction getTransactionForDBLogging(long sysUserID, String callerClass, String callerMethodName) throws ServerArchipelException {
		return TransactionManager.getInstance().getTransactionForDBLogging(sysUserID, callerClass, callerMethodName);
	}

	/**
	 * Closes a transaction of the database log; it is not logged, since that would write to the
	 * database log again.
	 */
	public void releaseTransactionForDBLogging(Transaction transaction) {
		TransactionManager.getInstance().closeTransaction(transaction, false);
	}

	/**
	 * @see TransactionManager#getOpenTransactions()
	 */
	public String getOpenTransactions() {
		// Before the manager exists this returns null instead of a list.
		return TransactionManager.transactionManager != null ? TransactionManager.transactionManager.getOpenTransactions() : null;
	}

	/**
	 * The name of the database of the connection pool, or "N/A" before the pool is set up.
	 */
	public String getDBName() {
		// This is also false while the manager is null, which gives "N/A".
		return TransactionManager.transactionManager instanceof OracleUCPTransactionManager
				? ((OracleUCPTransactionManager) TransactionManager.transactionManager).getDBName()
				: "N/A";
	}

	/**
	 * Marks the server as shut down and closes every open transaction and the connection pool.
	 */
	public void closeAllConnections() throws Exception {
		TransactionManager manager = TransactionManager.transactionManager;
		if (manager != null) {
			// The shutdown flag goes in first, so it is already set while the transactions and the
			// pool close.
			manager.setServerShutDown(true);
			manager.closeAllConnections();
		}
	}
}
