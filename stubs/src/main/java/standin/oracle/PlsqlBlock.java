/*
 * Stand-in for the Oracle database (see H2OracleDriver): runs an anonymous PL/SQL block of plain
 * statements and procedure calls, "BEGIN stmt; stmt; END;", on H2 one statement after the other.
 * The parameters of the block are handed to its statements in their order.
 */
package standin.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PlsqlBlock {

	private static final Pattern BLOCK = Pattern.compile("(?is)^\\s*BEGIN\\s+(.*?)\\s*END\\s*;?\\s*$");

	private static final Pattern PROCEDURE = Pattern.compile("(?is)^[A-Z_][A-Z0-9_$#]*(\\.[A-Z_][A-Z0-9_$#]*)*\\s*(\\(.*\\))?$");

	private static final Pattern DML = Pattern.compile("(?is)^(insert|update|delete|merge|select)\\b.*");

	private final Connection connection;

	private final List<String> statements = new ArrayList<>();

	private final Map<Integer, Object> parameters = new TreeMap<>();

	static boolean isBlock(String sql) {
		return sql != null && BLOCK.matcher(sql).matches();
	}

	PlsqlBlock(Connection connection, String sql) {
		this.connection = connection;
		Matcher block = BLOCK.matcher(sql);
		block.matches();
		for (String statement : block.group(1).split(";")) {
			String s = statement.trim();
			if (s.isEmpty() || s.equalsIgnoreCase("null")) {
				continue;
			}
			if (DML.matcher(s).matches()) {
				statements.add(s);
			} else if (PROCEDURE.matcher(s).matches()) {
				statements.add("CALL " + (s.endsWith(")") ? s : s + "()"));
			} else {
				// Oracle runs any PL/SQL in such a block, but this stub takes only SQL statements,
				// NULL and procedure calls, and throws on anything else, such as IF, loops or
				// declarations.
				throw new IllegalArgumentException("The database stand-in runs no PL/SQL statement like: " + s);
			}
		}
	}

	/**
	 * The block as a CallableStatement whose set methods keep the parameters and whose execute
	 * runs the statements.
	 */
	CallableStatement statement() {
		return (CallableStatement) Proxy.newProxyInstance(PlsqlBlock.class.getClassLoader(), new Class<?>[] { CallableStatement.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String name = method.getName();
						if (name.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
							parameters.put((Integer) args[0], name.equals("setNull") ? null : args[1]);
							return null;
						} else if (name.equals("clearParameters")) {
							parameters.clear();
							return null;
						} else if (name.startsWith("execute")) {
							int count = execute();
							return name.equals("executeUpdate") ? (Object) count : name.equals("execute") ? (Object) Boolean.FALSE : null;
						} else if (name.equals("close") || name.equals("addBatch")) {
							return null;
						} else if (name.equals("isClosed")) {
							return Boolean.FALSE;
						} else if (name.equals("getUpdateCount")) {
							return -1;
						} else if (name.equals("getConnection")) {
							return connection;
						}
						// Unlike Oracle's driver, this stub lets no OUT parameter be read:
						// registerOutParameter and the get methods, except getUpdateCount and
						// getConnection, throw here.
						throw new SQLException("The database stand-in does not support " + name + " on a PL/SQL block");
					}
				});
	}

	private int execute() throws SQLException {
		int next = 1;
		int count = 0;
		for (String sql : statements) {
			try (PreparedStatement stmt = connection.prepareStatement(sql)) {
				int n = stmt.getParameterMetaData().getParameterCount();
				for (int i = 1; i <= n; i++) {
					stmt.setObject(i, parameters.get(next++));
				}
				stmt.execute();
				count += Math.max(0, stmt.getUpdateCount());
			} catch (SQLException ex) {
				throw H2OracleDriver.toOracle(ex);
			}
		}
		return count;
	}
}
