package obvatia.dal;

import obvatia.bl.Main;
import obvatia.bl.session.AppServerStoppedException;
import obvatia.bl.session.Session;
import obvatia.dal.applicationaccess.DatabaseLogging;
import obvatia.exceptions.ExceptionHandlerBase;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.SingletonException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Managing transactions.
 */
public abstract class TransactionManager {

	static ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res");

	/**
	 * The current transaction manager.
	 */
	protected static TransactionManager transactionManager;

	/**
	 * The max allowed connection to the database.
	 */
	protected int maxConnectionDB;

	/**
	 * Indicator for the server shutdown.
	 */
	protected static boolean serverShutDown = false;

	/**
	 * Open transactions, keyed by their unique ID, with the stack trace of the
	 * place where they were opened as value.
	 */
	private Hashtable<String, String> openTransactions = new Hashtable<String, String>();

	protected DatabaseLogging databaseLogging;

	/**
	 * Protected constructor, singleton class. Could be called only during creation
	 * of appropriate inheritor.
	 *
	 * @throws SingletonException
	 */
	protected TransactionManager() throws SingletonException {
		// Only one manager may exist per JVM; a second subclass instance fails here until the
		// static field is cleared again.
		if (transactionManager != null)
			throw new SingletonException(res.getString("msgTransaction_manager"));
		// Registering the instance before the bean lookup makes it visible to getInstance even if
		// the lookup below throws.
		transactionManager = this;
		// A new manager clears any earlier shutdown flag, so getInstance reports a missing
		// instance as a NullPointerException again rather than as a stopped server.
		serverShutDown = false;

		// A field initializer in a subclass runs only after this constructor, so the field is
		// always null at this point and is always fetched.
		if (databaseLogging == null) {
			databaseLogging = Main.getBean(DatabaseLogging.class);
		}
	}

	/**
	 * Returns the instance of the transaction manager. If the instance is
	 * <CODE>null</CODE> an <CODE>AppServerStoppedException</CODE> is thrown when
	 * the server was shut down, otherwise a <CODE>NullPointerException</CODE>.
	 *
	 * @return Singleton transaction manager object
	 */
	static TransactionManager getInstance() {
		// With no instance, the shutdown flag picks the exception: AppServerStoppedException after
		// a shutdown, otherwise NullPointerException.
		if (transactionManager == null)
			if (serverShutDown)
				throw new AppServerStoppedException();
			else
				throw new NullPointerException(res.getString("msgTransaction_manager1"));
		else
			return transactionManager;
	}

	/**
	 * Gets a transaction monitored and managed by the transaction manager.
	 * Remember:
	 *
	 * <p>
	 * This transaction has to be properly closed by
	 * <CODE>releaseTransaction()</CODE> or <CODE>abortTransaction()</CODE>.
	 *
	 * @param sysUserID        ID of the system user requesting the transaction
	 * @param callerClass      Class name of the caller, used to trace transactions.
	 * @param callerMethodName Method name of the caller, used to trace
	 *                         transactions.
	 * @return Transaction for the given caller.
	 */
	abstract Transaction getTransaction(long sysUserID, String callerClass, String callerMethodName)
			throws ServerArchipelException;

	/**
	 * Gets a transaction monitored and managed by the transaction manager. This
	 * method is used by the server side for background processing. Remember:
	 *
	 * <p>
	 * This transaction has to be properly closed by
	 * <CODE>releaseTransaction()</CODE> or <CODE>abortTransaction()</CODE>.
	 *
	 * @return Transaction for the given caller.
	 *
	 * @throws ServerArchipelException
	 */
	Transaction getServerTransaction(String callerClass, String callerMethodName) throws ServerArchipelException {
		// User ID 0 marks a server transaction, not one tied to a logged-in user.
		Transaction t = getTransaction(0, callerClass, callerMethodName);

		// The session tags are written only when database session logging for the app server is
		// switched on.
		if (databaseLogging.getDatabaseSettingsLoggingInfo().isLogDBSessionAppServer()) {
			databaseLogging.updateConnectionInfoForServer(t.getInternalConnection(), callerClass, callerMethodName);
		}

		return t;
	}

	/**
	 * Builds a separate read-committed connection labelled with the scope "dblogging". It is not
	 * obtained through getTransaction, so it does not go through the tracking in
	 * maintainOpenTransactions.
	 */
	public Transaction getTransactionForDBLogging(long sysUserID, String callerClass, String callerMethodName)
			throws ServerArchipelException {
		try {
			Properties label = new Properties();
			label.setProperty("TRANSACTION_ISOLATION", Integer.toString(Connection.TRANSACTION_READ_COMMITTED));
			label.setProperty("scope", "dblogging");
			label.setProperty("caller", callerClass + "." + callerMethodName);
			Connection conn = TransactionManager.getInstance().createConnection(label);
			// The caller is responsible for closing this transaction.
			Transaction t = new Transaction(conn, true, true);
			t.setSysUserID(sysUserID);

			if (databaseLogging.getDatabaseSettingsLoggingInfo().isLogDBSessionAppServer()) {
				databaseLogging.updateConnectionInfoForServer(t.getInternalConnection(), callerClass, callerMethodName);
			}

			return t;
		} catch (SQLException exc) {
			// Any SQL failure while opening the connection is reported as a missing database.
			throw new ServerArchipelException(res.getString("msgNo_database"), exc.getMessage(), exc);
		}
	}

	public abstract boolean isValidConnection(Connection conn) throws SQLException;

	public abstract void invalidateConnection(Connection conn) throws SQLException;

	/**
	 * Gets a transaction monitored and managed by the transaction manager, for a
	 * current session. Remember:
	 *
	 * <p>
	 * This transaction has to be properly closed by
	 * <CODE>releaseTransaction()</CODE> or <CODE>abortTransaction()</CODE>.
	 *
	 * @param session          Session from where the transaction is required
	 * @param callerClass      Class name of the caller, used to trace transactions.
	 * @param callerMethodName Method name of the caller, used to trace
	 *                         transactions.
	 * @throws ServerArchipelException
	 */
	Transaction getTransaction(Session session, String callerClass, String callerMethodName)
			throws ServerArchipelException {

		// The session is dereferenced here, so a null session or profile throws before the null
		// checks further down are reached.
		Transaction t = getTransaction(session.getSysUserProfile().getObjectID(), callerClass, callerMethodName);

		// This local variable hides the field and fetches the bean again on every call.
		DatabaseLogging databaseLogging = Main.getBean(DatabaseLogging.class);
		// Package state is reset before the connection is tagged, so state left over from an
		// earlier user of a pooled connection does not carry into this session.
		databaseLogging.resetPackageState(t.getInternalConnection());

		if (databaseLogging.getDatabaseSettingsLoggingInfo().isLogDBSessionAppServer()) {
			// Profiles with an ID of zero or less, and server sessions, are tagged as server
			// rather than as a user.
			if (session != null && session.getSysUserProfile() != null
					&& (session.getSysUserProfile().getID() <= 0 || session.getSysUserProfile().isServerSession())) {
				databaseLogging.updateConnectionInfoForServer(t.getInternalConnection(), callerClass, callerMethodName);
			} else {
				databaseLogging.updateConnectionInfoForSession(t.getInternalConnection(), session, callerClass,
						callerMethodName);
			}
		}

		return t;
	}

	/**
	 * Checks for a missing commit or rollback, closes the given transaction
	 * normally and logs the close operation.
	 */
	public void releaseTransaction(Transaction trans) {
		// The missing commit or rollback check has to run before closing, while the transaction is
		// still open.
		trans.checkMissingCommitOrRollback();
		getInstance().closeTransaction(trans, false);
		// The close is logged only after closeTransaction returns. An abort skips both the check
		// and this log entry.
		trans.logCloseOperation();
	}

	/**
	 * Closes the given transaction as aborted.
	 */
	public void abortTransaction(Transaction trans) {
		getInstance().closeTransaction(trans, true);
	}

	/**
	 * Implement the functionality of closing a transaction. This is used by
	 * <CODE>releaseTransaction()</CODE> and <CODE>abortTransaction()</CODE>.
	 */
	public abstract void closeTransaction(Transaction trans, boolean abort);

	/**
	 * Close all connections.
	 */
	public abstract void closeAllConnections() throws Exception;

	/**
	 * Create a connection.
	 */
	public abstract Connection createConnection(Properties label) throws SQLException;

	/**
	 * Get top level driver information.
	 */
	public abstract String getDriverInfo() throws SQLException;

	/**
	 * @return <code>true</code> if transaction is not <code>null</code>.
	 *         Subclasses should override for custom behavior.
	 */
	public boolean isReleasable(Transaction trans) {
		return (trans != null);
	}

	/**
	 * Maintain open transactions either by adding the transactions or by removing
	 * them out.
	 *
	 * @param trans Given transaction to add or to remove depending on decision
	 * @param op    Decision shows if it has to be added either to be removed.
	 */
	protected void maintainOpenTransactions(Transaction trans, int op) {
		// Op 0 records the caller's stack trace under the transaction's unique ID. Op 1 removes
		// the entry. Any other value does nothing.
		if (op == 0) // 0 means ADD
			openTransactions.put(trans.getUniqueID(), ABSStringUtils.getPrintStackTrace(3, 4));
		if (op == 1) // 1 means REMOVE
			openTransactions.remove(trans.getUniqueID());
	}

	/**
	 * Get a text listing the trace debug messages of the open transactions. The
	 * text is only built in debug working mode.
	 *
	 * @return The open transactions as text, or <code>null</code> if there are no
	 *         open transactions or the debug working mode is off.
	 */
	public String getOpenTransactions() {
		// Returns null when there are no open transactions, even in debug mode.
		if (openTransactions == null || openTransactions.size() < 1)
			return null;

		String text = null;

		if (ExceptionHandlerBase.isDebugWorkingMode()) {
			for (Enumeration<String> keys = openTransactions.keys(); keys.hasMoreElements();) {
				String key = keys.nextElement();
				// The header is added only once, before the first entry; every entry after that is
				// appended to the text built so far.
				text = (text != null ? text : "\n===================================\n " + "Transactions not removed from pool:") + "\n"
						+ openTransactions.get(key) + "\n";
			}

			// Because the map was not empty, text is not null here and gets a closing rule.
			// Outside debug mode it stays null.
			text = (text != null ? text + "\n===================================\n" : "");
		}

		return text;
	}

	public abstract void setServerShutDown(boolean shutDown);
}
