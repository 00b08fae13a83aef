/*
 * Stand-in for the Oracle database (see H2OracleDriver): the Oracle procedures that tag a
 * database session with who uses it, DBMS_SESSION.SET_IDENTIFIER and DBMS_APPLICATION_INFO
 * .SET_MODULE, .SET_ACTION, .SET_CLIENT_INFO, as H2 procedures that keep the values in variables of
 * the H2 session (@CLIENT_IDENTIFIER, @MODULE, @ACTION, @CLIENT_INFO). DBMS_SESSION.RESET_PACKAGE
 * discards the package state of the session, which H2 has none of.
 */
package standin.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public final class OracleSessionInfo {

	private static final String[][] PROCEDURES = {
			{ "DBMS_SESSION", "SET_IDENTIFIER", "setIdentifier" },
			{ "DBMS_SESSION", "RESET_PACKAGE", "resetPackage" },
			{ "DBMS_APPLICATION_INFO", "SET_MODULE", "setModule" },
			{ "DBMS_APPLICATION_INFO", "SET_ACTION", "setAction" },
			{ "DBMS_APPLICATION_INFO", "SET_CLIENT_INFO", "setClientInfo" } };

	private OracleSessionInfo() {
	}

	/**
	 * Makes the procedures and the functions of OracleFunctions known to the database.
	 */
	static void install(Connection connection) throws SQLException {
		try (Statement stmt = connection.createStatement()) {
			stmt.execute("CREATE ALIAS IF NOT EXISTS EMPTY_BLOB FOR \"" + OracleFunctions.class.getName() + ".emptyBlob\"");
			stmt.execute("CREATE ALIAS IF NOT EXISTS LEFTPAD FOR \"" + OracleFunctions.class.getName() + ".leftpad\"");
			stmt.execute("CREATE ALIAS IF NOT EXISTS GETABSDAYNUMBER FOR \"" + OracleFunctions.class.getName() + ".getAbsDayNumber\"");
			stmt.execute("CREATE ALIAS IF NOT EXISTS GETDATEDIFF FOR \"" + OracleFunctions.class.getName() + ".getDateDiff\"");
			stmt.execute("CREATE ALIAS IF NOT EXISTS GETSYSDATEFORTIMEZONE FOR \"" + OracleFunctions.class.getName() + ".getSysdateForTimezone\"");
			for (String[] procedure : PROCEDURES) {
				stmt.execute("CREATE SCHEMA IF NOT EXISTS " + procedure[0]);
				stmt.execute("CREATE ALIAS IF NOT EXISTS " + procedure[0] + "." + procedure[1] + " FOR \"" + OracleSessionInfo.class.getName() + "."
						+ procedure[2] + "\"");
			}
		}
	}

	public static void setIdentifier(Connection connection, String identifier) throws SQLException {
		set(connection, "CLIENT_IDENTIFIER", identifier);
	}

	public static void resetPackage(Connection connection) {
	}

	public static void setModule(Connection connection, String module, String action) throws SQLException {
		set(connection, "MODULE", module);
		set(connection, "ACTION", action);
	}

	public static void setAction(Connection connection, String action) throws SQLException {
		set(connection, "ACTION", action);
	}

	public static void setClientInfo(Connection connection, String clientInfo) throws SQLException {
		set(connection, "CLIENT_INFO", clientInfo);
	}

	private static void set(Connection connection, String variable, String value) throws SQLException {
		// Values are stored whole, unlike Oracle, which cuts a module, action or client info
		// longer than its session column.
		try (PreparedStatement stmt = connection.prepareStatement("SET @" + variable + " = ?")) {
			stmt.setString(1, value);
			stmt.execute();
		}
	}
}
