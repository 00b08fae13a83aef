package obvatia.dal;

import obvatia.bl.ServerConfig;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.cache.CacheManager;
import obvatia.dal.transactiondebug.ABSConnection;
import obvatia.exceptions.ExceptionHandlerBase;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One database transaction: a pooled connection, opened by the transaction manager, that the
 * transaction aspect makes the current transaction of the thread. The static methods work on the
 * current transaction of the thread, so the persistence delegates reach their connection with
 * {@link #getConnection()}.
 */
public class Transaction {

	private static final AtomicLong COUNTER = new AtomicLong();

	/**
	 * Numbers start at 1 and are unique only within one run of the server; they name the
	 * transaction in the debug log lines.
	 */
	private final String uniqueID = Long.toString(COUNTER.incrementAndGet());

	private final Connection connection;

	private long sysUserID;

	private boolean inUse;

	private boolean aborted;

	/**
	 * Whether the transaction keeps the objects it reads in its cache.
	 */
	private boolean caching;

	/**
	 * The caches of the transaction, made when it starts caching.
	 */
	private CacheManager cacheManager;

	/**
	 * Set by commit and rollback.
	 */
	private boolean committedOrRolledBack;

	/**
	 * Opens the transaction on a new connection of the pool with the given label.
	 */
	public Transaction(Properties label) throws SQLException {
		this(TransactionManager.getInstance().createConnection(label), false, false);
	}

	/**
	 * Wraps a connection that is already open; the transaction hands it out as an ABSConnection,
	 * which writes the statements to the executed-transactions log while that is switched on.
	 *
	 * @param autoCommit
	 *            true for a transaction whose every statement is committed at once
	 */
	public Transaction(Connection connection, boolean inUse, boolean autoCommit) throws SQLException {
		// The wrapper gets this transaction so it can tie the logged statements to it. A null
		// connection stays null.
		this.connection = connection != null ? new ABSConnection(this, connection) : null;
		this.inUse = inUse;
		if (connection != null) {
			// The mode is set on the pool connection before anything runs on it; the wrapper
			// itself is not told.
			connection.setAutoCommit(autoCommit);
		}
	}

	/**
	 * @return the connection of the current transaction of the thread
	 * @throws IllegalStateException
	 *             when the thread runs outside a transaction
	 */
	public static Connection getConnection() {
		return current().getInternalConnection();
	}

	/**
	 * Commits the current transaction of the thread.
	 */
	public static void commit() throws ServerArchipelException {
		current().internalCommit();
	}

	/**
	 * Rolls the current transaction of the thread back.
	 */
	public static void rollback() throws ServerArchipelException {
		Transaction trans = current();
		try {
			trans.internalRollback();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		}
	}

	/**
	 * Makes the current transaction keep the objects of the given classes that it reads, until
	 * it ends; caches made by an earlier call keep the classes given then.
	 */
	public static void startCaching(List<Class<?>> cacheableObjects) {
		Transaction trans = current();
		// A second call keeps the existing caches and what they already hold.
		if (trans.cacheManager == null) {
			trans.cacheManager = new CacheManager();
		}
		trans.cacheManager.setCacheableObjects(cacheableObjects);
		trans.cacheManager.setEnabled(true);
		trans.caching = true;
	}

	/**
	 * @return whether the current transaction of the thread caches what it reads
	 */
	public static boolean isCaching() {
		// Unlike the other static methods, this one answers false outside a transaction instead of
		// throwing.
		Transaction trans = ServerSessionMgr.getCurrentTransaction();
		return trans != null && trans.caching;
	}

	/**
	 * @return the caches of the transaction; null while it does not cache
	 */
	public CacheManager getCacheManager() {
		return cacheManager;
	}

	private static Transaction current() {
		Transaction trans = ServerSessionMgr.getCurrentTransaction();
		if (trans == null) {
			throw new IllegalStateException("No transaction is open in this thread");
		}
		return trans;
	}

	/**
	 * Commits, or rolls back where the server runs with NOCOMMIT.
	 */
	private void internalCommit() throws ServerArchipelException {
		try {
			// With NOCOMMIT every transaction ends in a rollback, so no change ever persists. It
			// still counts as ended for checkMissingCommitOrRollback.
			if (ServerConfig.isNoCommit()) {
				internalRollback();
			} else if (!connection.getAutoCommit()) {
				connection.commit();
			}
			// This is reached only when no SQLException came up, so a failed commit is still
			// reported as missing when the transaction is released.
			committedOrRolledBack = true;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		}
	}

	public void internalRollback() throws SQLException {
		// JDBC throws on rollback in auto-commit mode, and there is nothing left to undo.
		if (!connection.getAutoCommit()) {
			connection.rollback();
		}
		committedOrRolledBack = true;
	}

	public boolean isCachingInternal() {
		return caching;
	}

	/**
	 * Stops the caching of the transaction and drops what it cached.
	 */
	public void internalStopCaching() {
		// The flag drops first, so isCaching answers false while the caches are cleared.
		caching = false;
		if (cacheManager != null) {
			cacheManager.clear();
			cacheManager = null;
		}
	}

	public Connection getInternalConnection() {
		return connection;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public long getSysUserID() {
		return sysUserID;
	}

	public void setSysUserID(long sysUserID) {
		this.sysUserID = sysUserID;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	/**
	 * In debug working mode, logs a transaction that is released without a commit or a rollback:
	 * whatever it changed is rolled back when it is closed.
	 */
	public void checkMissingCommitOrRollback() {
		// Aborted transactions are rolled back by the manager, so they are not reported.
		if (!committedOrRolledBack && !aborted && ExceptionHandlerBase.isDebugWorkingMode()) {
			ExceptionHandlerServer.addToLogOnly("Transaction@" + uniqueID + " released without commit or rollback", 5);
		}
	}

	/**
	 * Writes the close of the transaction to the debug log.
	 */
	public void logCloseOperation() {
		if (ExceptionHandlerBase.isDebugWorkingMode()) {
			ExceptionHandlerServer.addToLogOnly("Transaction@" + uniqueID + " closed", 5);
		}
	}

	@Override
	public String toString() {
		return "Transaction@" + uniqueID + " (user " + sysUserID + ")";
	}
}
