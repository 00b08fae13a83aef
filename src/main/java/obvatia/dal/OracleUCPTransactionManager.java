/*
 * Runs database transactions over an Oracle UCP pool reached through OracleUCPHelper. The
 * constructor builds the helper, reads the pool size and wait timeout, and opens and closes one
 * test connection. getTransaction builds a labelled Transaction and registers it in
 * ConnectionPoolUtils. closeTransaction rolls it back, clears session info, hands the connection
 * back to the helper and deregisters it. createConnection lets only one thread at a time, across
 * all instances, open a connection through the static semaphore.
 */
package obvatia.dal;

import obvatia.dal.transactiondebug.ABSConnection;
import obvatia.exceptions.ExceptionHandlerBase;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDatabaseConnectionException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSStringUtils;
import obvatia.util.MessageQueueThread;
import obvatia.util.PropertiesChecked;
import obvatia.util.SingletonException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import oracle.ucp.jdbc.LabelableConnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OracleUCPTransactionManager extends TransactionManager
{
	private final static Logger logger = LogManager.getLogger();
	private IAbsConnectionHelper helper = null;
	/**
	 * Overwritten by every createConnection with the metadata of the latest opened connection, so
	 * getDriverInfo returns null until one has been opened.
	 */
	private DatabaseMetaData meta = null;
	/**
	 * One permit only, so concurrent createConnection calls queue here for at most
	 * connectionWaitTimeout seconds each.
	 */
	private static Semaphore lock = new Semaphore(1);
	/**
	 * Static, so each constructor run replaces it for every instance. The value is in seconds and
	 * defaults to 30 when DBConnectionWaitTimeout is absent; a non-numeric value makes parseInt
	 * throw NumberFormatException out of the constructor.
	 */
	private static int connectionWaitTimeout;

	/**
	 *
	 * @param appname
	 * @param prop
	 * @throws SingletonException
	 * @throws SQLException
	 */
	public OracleUCPTransactionManager(String appname, PropertiesChecked prop) throws SingletonException, SQLException
	{
		Connection con = null;
		try

		{
			helper = new OracleUCPHelper(ExceptionHandlerServer.getErrorLog(), appname, prop);

			// Fills the pool-size field inherited from TransactionManager.
			maxConnectionDB = helper.getMaxNumberOfConnectionsInPool();
			connectionWaitTimeout = Integer.parseInt(prop.getProperty("DBConnectionWaitTimeout", "30"));

			// open and test new connection
			con = helper.openTestConnection(false);
			logger.info("...Test connection successfull. DB version: " + con.getMetaData().getDatabaseProductVersion() + ". Driver version: "
							+ con.getMetaData().getDriverName() + " jdbc driver " + con.getMetaData().getDriverVersion());

		} catch (SQLException sqle)
		{
			// Rethrown unchanged; the finally block still closes the test connection with abort
			// false.
			throw sqle;
		} finally
		{
			// close connection
			if (con != null)
				helper.closeConn(con, false);

		}

	}

	/**
	 * @see TransactionManager#closeAllConnections()
	 */
	@Override
	public void closeAllConnections() throws Exception
	{
		// close all the opened transactions on DataBase
		ConnectionPoolUtils.clearTransPool();
		// close all connections - managed by the helper
		if (helper != null)
			helper.destroyConnectionPool();
		transactionManager = null;
	}

	/**
	 * @throws ServerArchipelException
	 * @see TransactionManager#getTransaction(long, java.lang.String, java.lang.String)
	 */
	@Override
	public Transaction getTransaction(long sysUserID, String callerClassName, String callerMethodName) throws ServerArchipelException
	{

		// Without a helper no pool exists, so the caller gets a "not connected" error instead of a
		// NullPointerException.
		if (helper == null)
			throw new ServerArchipelException(res.getString("msgServer_not_connected"), "");

		Transaction trans = null;
		try
		{
			Properties label = new Properties();
			// These properties form the UCP connection label: read-committed isolation, scope
			// "general" and caller "Class.method", which createConnection later logs.
			label.setProperty("TRANSACTION_ISOLATION", Integer.toString(Connection.TRANSACTION_READ_COMMITTED));
			label.setProperty("scope", "general");
			label.setProperty("caller", callerClassName + "." + callerMethodName);

			trans = new Transaction(label);

			trans.setSysUserID(sysUserID);
			trans.setInUse(true);
			ConnectionPoolUtils.addInTransPool(trans.getUniqueID(), trans);

			if (ExceptionHandlerBase.isDebugWorkingMode())
			{
				maintainOpenTransactions(trans, 0);
			}
			// A missing connection is turned into an SQLException so that it takes the same
			// logging path below and reaches the caller as NoDatabaseConnectionException.
			if (trans.getInternalConnection() == null)
				throw new SQLException();

			return trans;
		} catch (SQLException e)
		{
			MessageQueueThread logFile = ExceptionHandlerServer.getErrorLog();

			logFile.add("\n============== SQLException INFO ==============");
			logFile.add("ErrorCode " + e.getErrorCode());
			logFile.add(e.getMessage());
			// The stack trace is flattened to one log line by replacing line breaks and tabs with
			// " | ".
			String stackTrace = ABSStringUtils.replaceLineBreaksTabs(ABSStringUtils.getPrintStackTrace(7, -1), " | ");
			if (trans != null)
			{
				logFile.add("Transaction@" + trans.hashCode() + " - created from " + stackTrace);
				logFile.add(trans.getInternalConnection() == null ? "connection is null" : "");
			} else
			{
				logFile.add("Transaction is null  - created from " + stackTrace);
			}

			logFile.add("============== SQLException INFO end ==============\n");

			throw new NoDatabaseConnectionException(res.getString("msgNo_database"), e.getMessage());
		}
	}

	@Override
	public boolean isValidConnection(Connection conn) throws SQLException
	{
		// ABSConnection wrappers check themselves; all other connections are checked by the
		// helper.
		if (conn instanceof ABSConnection)
			return ((ABSConnection) conn).isValid();
		else
			return helper.isValidConnection(conn);

	}

	@Override
	public void invalidateConnection(Connection con) throws SQLException
	{
		helper.invalidateConnection(con);
	}

	/**
	 * @see TransactionManager#closeTransaction(Transaction, boolean)
	 */
	@Override
	public void closeTransaction(Transaction trans, boolean abort)
	{
		// if the transaction is closed already do nothing to avid connection duplication
		if (trans == null || !trans.isInUse())
			return;

		try
		{
			// Caching is stopped first, then the rollback runs before session info is cleared and
			// the connection is closed. A failure in any of these is only logged, and the finally
			// block still releases the connection.
			if (trans.isCachingInternal())
				trans.internalStopCaching();

			trans.internalRollback();

			// before closing connection - clean connection info (use, module, client info)
			if (databaseLogging.getDatabaseSettingsLoggingInfo() != null && databaseLogging.getDatabaseSettingsLoggingInfo().isLogDBSessionAppServer() && isValidConnection(trans.getInternalConnection()))
				databaseLogging.cleanConnectionInfo(trans.getInternalConnection());
		} catch (Exception sae)
		{
			// only log and continue with the transaction close
			ExceptionHandlerServer.handleWithLogOnly(sae, res.getString("msgTransaction_cannot"));
		} finally
		{
			try
			{
				// The abort flag is passed through to the helper's close so the pool can treat the
				// connection accordingly.
				if (trans.getInternalConnection() != null)
					helper.closeConn(trans.getInternalConnection(), abort);

				if (abort)
					trans.setAborted(true);
				// Once in-use is false, a repeated closeTransaction returns at the guard at the
				// top, so the connection is not released twice.
				trans.setInUse(false);

				ConnectionPoolUtils.removeFromTransPool(trans.getUniqueID());

				if (ExceptionHandlerBase.isDebugWorkingMode())
				{
					maintainOpenTransactions(trans, 1);
				}

			} catch (SQLException sae)
			{
				// don't want to spam the client, thus only log
				ExceptionHandlerServer.handleWithLogOnly(sae, "Error closing DB connection/removing from connection pool!       " + "Transaction ID: " + trans.getUniqueID());
			}
		}
	}

	@Override
	public String getDriverInfo() throws SQLException
	{
		if (meta == null)
			return null;
		else
			return meta.getDriverVersion();

	}

	@Override
	public Connection createConnection(Properties label) throws SQLException
	{
		Connection c = null;
		String mess = "";
		boolean permit = false;
		try
		{
			// Example: with the default of 30, a thread waits up to 30 seconds for the permit and
			// then gets an SQLException with the "no database" message.
			permit = lock.tryAcquire(connectionWaitTimeout, TimeUnit.SECONDS);
			if (!permit)
				throw new SQLException(res.getString("msgNo_database"));
			c = helper.openCon(label);
			meta = c.getMetaData();

			// log the scope and caller of the connection
			if (((LabelableConnection) c).getConnectionLabels() != null)
			{
				// Produces text like "general  -  SomeClass.someMethod" from the label that
				// getTransaction set; the cast assumes a UCP labelable connection.
				mess = ((LabelableConnection) c).getConnectionLabels().getProperty("scope") + "  -  " + ((LabelableConnection) c).getConnectionLabels().getProperty("caller");
				logToLogger(mess);
			}

		} catch (InterruptedException e)
		{
			// The interrupt flag is restored and c stays null, so an interrupted caller receives
			// null rather than an exception.
			Thread.currentThread().interrupt();
		} finally
		{
			// release only a permit that was actually acquired
			if (permit)
				lock.release();
		}
		return c;
	}

	/**
	 * @return num of used connection
	 */
	public int getNumberOfUsedConnections()
	{
		// Returns 0 when no helper exists, so monitoring calls work before setup or after a failed
		// setup.
		return (helper != null) ? helper.getNumberOfUsedConnections() : 0;
	}

	public int getMaxNumberOfConnectionsInPool()
	{
		return (helper != null) ? helper.getMaxNumberOfConnectionsInPool() : 0;
	}

	/**
	 *
	 * @return the database Name
	 */
	public String getDBName()
	{
		return (helper != null) ? helper.getDatabaseName() : "N/A";
	}

	/**
	 * Starts the transaction manager.
	 *
	 * @param connectionPool
	 *            the source passed to the connection helper
	 * @param prop
	 *            The properties passed to the transaction manager
	 * @exception SQLException,
	 *                SingletonException -on Exception
	 */
	public static void setUpTransactionManagers(String connectionPool, PropertiesChecked prop) throws SQLException, SingletonException
	{
		// Only the constructor's effects remain from this call, because the new instance is not
		// stored here.
		new OracleUCPTransactionManager(connectionPool, prop);
	}

	/*
	 * (non-Javadoc)
	 * @see obvatia.dal.TransactionManager#setServerShutDown(boolean)
	 */
	@Override
	public void setServerShutDown(boolean shutDown)
	{
		// Writes the static flag on the base class, so the change is visible to every
		// TransactionManager.
		TransactionManager.serverShutDown = shutDown;
	}

	private void logToLogger(String message)
	{
		logger.debug(message);
	}

}
