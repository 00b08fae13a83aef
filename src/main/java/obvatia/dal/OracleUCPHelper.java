package obvatia.dal;

import obvatia.util.MessageQueueThread;
import obvatia.util.PropertiesChecked;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import oracle.ucp.ConnectionLabelingCallback;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;
import oracle.ucp.jdbc.LabelableConnection;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;
import oracle.ucp.jdbc.ValidConnection;

/**
 * The Oracle UCP connection pool of the server. The settings in application.properties: DBDriver
 * (the class of the JDBC driver or data source that makes the connections), DBURL, DBUser,
 * DBPassword, DBMinPoolSize and DBMaxPoolSize. A connection is borrowed with labels (its
 * transaction isolation, the scope and the caller); the labeling callback sets the isolation of a
 * connection to the one asked for.
 */
public class OracleUCPHelper implements IAbsConnectionHelper {

	private static final String ISOLATION = "TRANSACTION_ISOLATION";

	private final PoolDataSource pool;

	private final String poolName;

	private final MessageQueueThread log;

	public OracleUCPHelper(MessageQueueThread log, String appname, PropertiesChecked prop) throws SQLException {
		this.log = log;
		this.poolName = appname;
		pool = PoolDataSourceFactory.getPoolDataSource();
		pool.setConnectionPoolName(appname);
		// Without DBDriver the connections come from Oracle's OracleDataSource.
		pool.setConnectionFactoryClassName(prop.getProperty("DBDriver", "oracle.jdbc.pool.OracleDataSource"));
		pool.setURL(prop.getProperty("DBURL"));
		pool.setUser(prop.getProperty("DBUser"));
		pool.setPassword(prop.getProperty("DBPassword"));
		// The initial and minimum sizes come from the same property, default 2. A value that is
		// not a number throws NumberFormatException.
		pool.setInitialPoolSize(Integer.parseInt(prop.getProperty("DBMinPoolSize", "2")));
		pool.setMinPoolSize(Integer.parseInt(prop.getProperty("DBMinPoolSize", "2")));
		pool.setMaxPoolSize(Integer.parseInt(prop.getProperty("DBMaxPoolSize", "20")));
		// Connections are checked when borrowed, so one that has been dropped is not handed out.
		pool.setValidateConnectionOnBorrow(true);
		pool.registerConnectionLabelingCallback(new IsolationLabelingCallback());
	}

	/**
	 * Matches a pooled connection to the labels asked for: a connection with the same isolation
	 * costs nothing, any other is configured to it.
	 */
	private static class IsolationLabelingCallback implements ConnectionLabelingCallback {

		@Override
		public int cost(Properties requested, Properties current) {
			if (current == null || current.isEmpty()) {
				// An unlabeled connection ranks after a labeled one of either cost (0 or 10).
				// Halved, the figure stays short of Integer.MAX_VALUE.
				return Integer.MAX_VALUE / 2;
			}
			// With isolation "2" on both sides the cost is 0; "2" against "8" costs 10.
			// String.valueOf turns a missing requested isolation into "null", which a label
			// holding a real isolation level never matches.
			return String.valueOf(requested.getProperty(ISOLATION)).equals(current.getProperty(ISOLATION)) ? 0 : 10;
		}

		@Override
		public boolean configure(Properties requested, Object connection) {
			try {
				Connection con = (Connection) connection;
				String isolation = requested.getProperty(ISOLATION);
				if (isolation != null) {
					// The label holds a java.sql.Connection isolation constant as decimal text,
					// e.g. "2" for TRANSACTION_READ_COMMITTED.
					con.setTransactionIsolation(Integer.parseInt(isolation));
				}
				LabelableConnection labelable = (LabelableConnection) connection;
				Properties current = labelable.getConnectionLabels();
				if (current != null) {
					// Old labels are removed first, so labels not asked for do not stay on the
					// connection and skew later costs.
					for (String key : current.stringPropertyNames()) {
						labelable.removeConnectionLabel(key);
					}
				}
				for (Map.Entry<Object, Object> label : requested.entrySet()) {
					// Keys and values must be strings. Any other class throws ClassCastException,
					// which the catch below does not take.
					labelable.applyConnectionLabel((String) label.getKey(), (String) label.getValue());
				}
				return true;
			} catch (SQLException ex) {
				// false tells the pool that this connection could not be set up as asked.
				return false;
			}
		}
	}

	@Override
	public Connection openCon(Properties label) throws SQLException {
		return label != null ? pool.getConnection(label) : pool.getConnection();
	}

	@Override
	public Connection openTestConnection(boolean labeled) throws SQLException {
		// labeled is not used: the test connection is always borrowed without labels.
		Connection con = pool.getConnection();
		log.add("Connected to " + pool.getURL() + " as " + pool.getUser());
		return con;
	}

	@Override
	public void closeConn(Connection con, boolean abort) throws SQLException {
		// Marked invalid before close, so the pool discards the connection instead of lending it
		// again.
		if (abort && con instanceof ValidConnection) {
			((ValidConnection) con).setInvalid();
		}
		con.close();
	}

	@Override
	public boolean isValidConnection(Connection con) throws SQLException {
		// Connections that are not pool connections get a five-second validity check.
		return con instanceof ValidConnection ? ((ValidConnection) con).isValid() : con.isValid(5);
	}

	@Override
	public void invalidateConnection(Connection con) throws SQLException {
		if (con instanceof ValidConnection) {
			((ValidConnection) con).setInvalid();
		}
	}

	@Override
	public int getMaxNumberOfConnectionsInPool() {
		return pool.getMaxPoolSize();
	}

	@Override
	public int getNumberOfUsedConnections() {
		try {
			return pool.getBorrowedConnectionsCount();
		} catch (SQLException ex) {
			// A failure reads as 0, the same as an idle pool.
			return 0;
		}
	}

	/**
	 * The database part of the URL: what follows its last ':', '/' or '@' up to any options.
	 */
	@Override
	public String getDatabaseName() {
		String url = pool.getURL();
		if (url == null) {
			return "N/A";
		}
		// Options after ';' are dropped first. Both "jdbc:oracle:thin:@host:1521/ORCL" and
		// "jdbc:oracle:thin:@host:1521:ORCL" give "ORCL".
		String name = url.replaceAll(";.*$", "");
		return name.substring(Math.max(name.lastIndexOf(':'), Math.max(name.lastIndexOf('/'), name.lastIndexOf('@'))) + 1);
	}

	@Override
	public void destroyConnectionPool() throws Exception {
		// The pool is found by the name set from appname in the constructor.
		UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager().destroyConnectionPool(poolName);
	}
}
