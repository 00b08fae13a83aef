/*
 * Stand-in for the Oracle database: a JDBC driver over an embedded H2 database in Oracle mode.
 * It hands out H2 connections that report errors with the Oracle error codes the program maps
 * (a duplicate key as 1, a missing parent key as 2291, ...), run the anonymous PL/SQL blocks the
 * program sends ("BEGIN a(?); b; END;") statement by statement, and know the Oracle session
 * procedures DBMS_SESSION and DBMS_APPLICATION_INFO (see OracleSessionInfo). Like Oracle, they run
 * an INSERT, UPDATE or DELETE that is prepared and then executed with executeQuery, and an INSERT
 * that names its table with an alias, both of which H2 refuses. Like an Oracle server, an embedded
 * database stays open while the program stops, until the program has closed its connections, and
 * an interrupted thread does not close it: a database file is opened through H2's retry: file
 * system, which opens the file again when an interrupt closed it.
 */
package standin.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Logger;

public class H2OracleDriver implements Driver {

	private static final Map<Integer, Integer> ORACLE_CODES = new HashMap<>();

	static {
		ORACLE_CODES.put(23505, 1); // unique constraint violated
		ORACLE_CODES.put(23506, 2291); // parent key not found
		ORACLE_CODES.put(23503, 2292); // child record found
		ORACLE_CODES.put(22012, 1476); // divisor is equal to zero
		ORACLE_CODES.put(22018, 1722); // invalid number
		ORACLE_CODES.put(42102, 942); // table or view does not exist
		ORACLE_CODES.put(42104, 942);
		ORACLE_CODES.put(90036, 2289); // sequence does not exist
		ORACLE_CODES.put(50200, 54); // resource busy
		ORACLE_CODES.put(40001, 60); // deadlock detected
		ORACLE_CODES.put(90067, 17008); // closed connection
		ORACLE_CODES.put(28000, 1017); // invalid username/password
	}

	private final org.h2.Driver h2 = new org.h2.Driver();

	/**
	 * The start of a URL of a database file: jdbc:h2:file: or jdbc:h2: without a scheme.
	 */
	private static final java.util.regex.Pattern FILE_URL = java.util.regex.Pattern.compile("^jdbc:h2:(file:)?(?![a-zA-Z]{2,}:)");

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Connection connection = h2.connect(url == null ? null : FILE_URL.matcher(url).replaceFirst("jdbc:h2:retry:"), info);
		if (connection == null) {
			return null;
		}
		OracleSessionInfo.install(connection);
		keepOpenAtExit(connection);
		return (Connection) wrap(connection, Connection.class);
	}

	/**
	 * The sessions of the embedded connections this driver handed out.
	 */
	private static final Set<org.h2.engine.SessionLocal> EMBEDDED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	/**
	 * Takes an embedded database off H2's own exit hook, which would close it at once when the JVM
	 * ends, while the program's stop still stores its work (see closeConnection).
	 */
	private static void keepOpenAtExit(Connection connection) throws SQLException {
		org.h2.engine.Session session = ((org.h2.jdbc.JdbcConnection) connection).getSession();
		if (session instanceof org.h2.engine.SessionLocal) {
			callH2("org.h2.engine.OnExitDatabaseCloser", "unregister", org.h2.engine.Database.class, null, ((org.h2.engine.SessionLocal) session).getDatabase());
			EMBEDDED.add((org.h2.engine.SessionLocal) session);
		}
	}

	/**
	 * Closes the connection. While the JVM ends, the last connection of the program to an embedded
	 * database closes the database as H2's exit hook would, also when sessions of other programs
	 * (AUTO_SERVER) are still open in it, so that its file holds every commit: they reconnect to it.
	 */
	static void closeConnection(org.h2.jdbc.JdbcConnection connection) throws SQLException {
		org.h2.engine.Session session = connection.getSession();
		connection.close();
		if (session instanceof org.h2.engine.SessionLocal && EMBEDDED.remove(session) && jvmEnds()) {
			org.h2.engine.Database database = ((org.h2.engine.SessionLocal) session).getDatabase();
			synchronized (EMBEDDED) {
				if (EMBEDDED.stream().anyMatch(other -> other.getDatabase() == database && !other.isClosed())) {
					return;
				}
			}
			callH2("org.h2.engine.Database", "close", boolean.class, database, true);
		}
	}

	/**
	 * Calls a method of H2's engine that H2 keeps to its package.
	 */
	private static void callH2(String className, String name, Class<?> parameterType, Object target, Object argument) throws SQLException {
		try {
			Method method = Class.forName(className).getDeclaredMethod(name, parameterType);
			method.setAccessible(true);
			method.invoke(target, argument);
		} catch (ReflectiveOperationException ex) {
			throw new SQLException(ex);
		}
	}

	/**
	 * Whether the JVM is ending (it takes no more exit hooks).
	 */
	private static boolean jvmEnds() {
		try {
			Thread probe = new Thread(() -> {
			});
			Runtime.getRuntime().addShutdownHook(probe);
			Runtime.getRuntime().removeShutdownHook(probe);
			return false;
		} catch (IllegalStateException ex) {
			return true;
		}
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException {
		// Accepts H2's jdbc:h2: URLs, where the Oracle driver takes jdbc:oracle: URLs.
		return h2.acceptsURL(url);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return h2.getPropertyInfo(url, info);
	}

	@Override
	public int getMajorVersion() {
		return h2.getMajorVersion();
	}

	@Override
	public int getMinorVersion() {
		return h2.getMinorVersion();
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * An error of H2 with the Oracle error code of the same error, where there is one.
	 */
	static SQLException toOracle(SQLException ex) {
		Integer code = ORACLE_CODES.get(ex.getErrorCode());
		if (code == null) {
			// An H2 error with no Oracle code in the table keeps H2's own code, where Oracle would
			// give an ORA code.
			return ex;
		}
		SQLException oracle = new SQLException(ex.getMessage(), ex.getSQLState(), code, ex);
		oracle.setNextException(ex.getNextException());
		return oracle;
	}

	private static final java.util.regex.Pattern INSERT_WITH_ALIAS = java.util.regex.Pattern
			.compile("(?is)^(\\s*insert\\s+into\\s+[\\w$#.]+)\\s+(?!values\\b|select\\b)[\\w$#]+\\s*\\(");

	private static final java.util.regex.Pattern MERGE_SOURCE_PARAM = java.util.regex.Pattern
			.compile("(?i)((?:\\bselect|,)\\s*)\\?(\\s+(?:as\\s+)?[\\w$#]+\\s*(?:,|\\bfrom\\b))");

	private static final java.util.regex.Pattern TRUNC_PARAM = java.util.regex.Pattern.compile("(?i)\\btrunc\\s*\\(\\s*\\?\\s*\\)");

	private static final java.util.regex.Pattern ROWNUM_OPERAND = java.util.regex.Pattern
			.compile("(?i)(?<=[-+]\\s{0,20})\\brownum\\b|\\brownum\\b(?=\\s*[-+])");

	private static final java.util.regex.Pattern ROWS_OF_DUAL = java.util.regex.Pattern
			.compile("(?i)\\bfrom\\s+dual\\s+connect\\s+by\\s+rownum\\s*<=\\s*(\\?|\\d+)");

	/**
	 * The statement as H2 takes it: an INSERT without the alias of its table, a parameter that
	 * H2 cannot type (a column of a MERGE source, the argument of TRUNC) with a type, ROWNUM in
	 * arithmetic as an INTEGER (H2's BIGINT is not added to a date), and the rows that Oracle makes
	 * with "from DUAL connect by ROWNUM <= n" from H2's SYSTEM_RANGE(1, n).
	 */
	static String toH2(String sql) {
		java.util.regex.Matcher insert = INSERT_WITH_ALIAS.matcher(sql);
		String h2 = insert.lookingAt() ? insert.replaceFirst("$1 (") : sql;
		if (h2.trim().regionMatches(true, 0, "merge", 0, 5)) {
			String before;
			do {
				before = h2;
				h2 = MERGE_SOURCE_PARAM.matcher(h2).replaceFirst("$1CAST(? AS VARCHAR)$2");
			} while (!h2.equals(before));
		}
		h2 = TRUNC_PARAM.matcher(h2).replaceAll("TRUNC(CAST(? AS TIMESTAMP))");
		h2 = ROWNUM_OPERAND.matcher(h2).replaceAll("CAST(ROWNUM AS INTEGER)");
		return ROWS_OF_DUAL.matcher(h2).replaceAll("from SYSTEM_RANGE(1, $1)");
	}

	static Object wrap(Object target, Class<?> type) {
		return wrap(target, type, null);
	}

	private static Object wrap(Object target, Class<?> type, String sql) {
		return Proxy.newProxyInstance(H2OracleDriver.class.getClassLoader(), new Class<?>[] { type }, new Handler(target, sql));
	}

	/**
	 * Passes every call on to H2, translating its errors; statements and result sets are wrapped
	 * the same way, and a PL/SQL block is prepared as a PlsqlBlock.
	 */
	private static final class Handler implements InvocationHandler {

		private static final java.util.regex.Pattern DML = java.util.regex.Pattern.compile("(?is)^\\s*(insert|update|delete|merge)\\b.*");

		private final Object target;

		/**
		 * The statement text of a prepared statement.
		 */
		private final String sql;

		Handler(Object target, String sql) {
			this.target = target;
			this.sql = sql;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("unwrap") && args[0] instanceof Class && ((Class<?>) args[0]).isInstance(target)) {
				return target;
			}
			if (method.getName().equals("close") && target instanceof org.h2.jdbc.JdbcConnection) {
				closeConnection((org.h2.jdbc.JdbcConnection) target);
				return null;
			}
			if (method.getName().equals("prepareCall") && PlsqlBlock.isBlock((String) args[0])) {
				return wrap(new PlsqlBlock((Connection) target, (String) args[0]).statement(), CallableStatement.class);
			}
			try {
				if (method.getName().equals("executeQuery") && args == null && sql != null && DML.matcher(sql).matches()) {
					((PreparedStatement) target).executeUpdate();
					return new org.h2.tools.SimpleResultSet();
				}
				String text = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
				if (text != null && (method.getName().startsWith("prepare") || method.getName().startsWith("execute") || method.getName().equals("addBatch"))) {
					args[0] = toH2(text);
				}
				Object result = method.getName().equals("prepareStatement") ? TypedParameters.prepare((Connection) target, method, args)
						: method.invoke(target, args);
				if (result instanceof CallableStatement) {
					return wrap(result, CallableStatement.class, text);
				} else if (result instanceof PreparedStatement) {
					return wrap(result, PreparedStatement.class, text);
				} else if (result instanceof Statement) {
					return wrap(result, Statement.class);
				} else if (result instanceof ResultSet && method.getReturnType() == ResultSet.class) {
					return wrap(result, ResultSet.class);
				}
				return result;
			} catch (InvocationTargetException ex) {
				Throwable cause = ex.getCause();
				throw cause instanceof SQLException ? toOracle((SQLException) cause) : cause;
			}
		}
	}
}
