/*
 * Tags the database session behind a connection with who is using it and from where, by running
 * short PL/SQL blocks on that connection. The two update-for methods gather the caller, the user
 * and the application-server host and port. They pass these to the eight-argument
 * updateConnectionInfo, which builds the label strings, and that overload hands them to the
 * six-argument one, which truncates and binds them. TransactionManager calls these methods on
 * transactions it hands out, guarded by flags in the shared DatabaseSettingsLoggingInfo. Every
 * statement failure is logged and swallowed, so tagging never interrupts the caller.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.session.AppServerConfig;
import obvatia.bl.session.DatabaseSettingsLoggingInfo;
import obvatia.bl.session.Session;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.spring.IABSServerConfigurationManager;
import obvatia.util.ExceptionHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public class DatabaseLogging implements IABSServerConfigurationManager {

	/**
	 * Starts as a fresh settings object; its isLogStackTraceAppServer flag decides here whether
	 * caller names reach client info, and TransactionManager reads isLogDBSessionAppServer from
	 * it.
	 */
	private DatabaseSettingsLoggingInfo databaseSettingsLoggingInfo = new DatabaseSettingsLoggingInfo();
	/**
	 * Only affects updateConnectionInfoForServer: when false, a failure reading host and port
	 * there is dropped without logging.
	 */
	private boolean logAppServerNotCreated;
	private AppServerConfig appServerConfig;

	public DatabaseSettingsLoggingInfo getDatabaseSettingsLoggingInfo() {
		return databaseSettingsLoggingInfo;
	}

	public void setDatabaseSettingsLoggingInfo(DatabaseSettingsLoggingInfo databaseSettingsLoggingInfo) {
		this.databaseSettingsLoggingInfo = databaseSettingsLoggingInfo;
	}

	/**
	 * Joins class and method with a dot, e.g. Foo and run give Foo.run; no stack is walked.
	 */
	private String getFormattedStackTracePart(String callerClass, String callerMethodName) {
		return callerClass + "." + callerMethodName;
	}

	public void updateConnectionInfoForServer(Connection conn, String callerClass, String callerMethodName) {

		String partOfStackTrace = null;
		if (databaseSettingsLoggingInfo.isLogStackTraceAppServer()) {
			partOfStackTrace = getFormattedStackTracePart(callerClass, callerMethodName);
		}

		String appServerHostName = null;
		String appServerPortNumber = null;

		// If the config cannot be read, host and port stay null and the module name becomes
		// ABSSoluteApp@null:null.
		try {
			appServerHostName = appServerConfig.getHostNameUpperCase();
			appServerPortNumber = "" + appServerConfig.getPortNumber();
		} catch (Exception ex) {
			if (logAppServerNotCreated) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}

		// Passing user ID -1 makes the downstream overload label the session SERVER and ignore the
		// user fields.
		updateConnectionInfo(conn, -1, null, null, null, partOfStackTrace, appServerHostName, appServerPortNumber);
	}

	public void updateConnectionInfoForSession(Connection conn, Session session, String callerClass,
			String callerMethodName) {

		// Kept when the session or its profile is missing; -1 then yields the SERVER label even on
		// this path.
		long systemUserID = -1;
		String systemUserName = null;
		String workstationCode = null;
		String businessUnitCode = null;

		if (session != null) {

			if (session.getSysUserProfile() != null) {
				systemUserID = session.getSysUserProfile().getID();
				systemUserName = session.getSysUserProfile().getName();
			}

			workstationCode = session.getWorkstationCode();

			if (session.getCurrentBusinessUnit() != null) {
				businessUnitCode = session.getCurrentBusinessUnit().getCode();
			}
		}

		String partOfStackTrace = null;
		if (databaseSettingsLoggingInfo.isLogStackTraceAppServer()) {
			partOfStackTrace = getFormattedStackTracePart(callerClass, callerMethodName);
		}

		String appServerHostName = null;
		String appServerPortNumber = null;

		try {
			appServerHostName = appServerConfig.getHostNameUpperCase();
			appServerPortNumber = "" + appServerConfig.getPortNumber();
		} catch (Exception ex) {
			// Unlike the server variant, a config failure here is always logged.
			ExceptionHandlerServer.handleWithLogOnly(ex, "");
		}

		updateConnectionInfo(conn, systemUserID, systemUserName, workstationCode, businessUnitCode, partOfStackTrace,
				appServerHostName, appServerPortNumber);
	}

	public void updateConnectionInfo(Connection conn, long systemUserID, String systemUserName, String workstationCode,
			String businessUnitCode, String partOfStackTrace, String appServerHostName, String appServerPortNumber) {

		String clientIdentifier = "SERVER";
		// A positive ID switches to a per-user label, e.g. ADMIN, WS1 and BU01 give USER: ADMIN
		// STATION: WS1 BU: BU01, and null parts print as null; otherwise both identifier and
		// action stay SERVER.
		if (systemUserID > 0) {
			clientIdentifier = "USER: " + systemUserName + " STATION: " + workstationCode + " BU: " + businessUnitCode;
		}

		String clientInfo = partOfStackTrace;

		String actionName = "SERVER";
		if (systemUserID > 0) {
			actionName = systemUserName;
		}

		String moduleName = "ABSSoluteApp@" + appServerHostName + ":" + appServerPortNumber;

		updateConnectionInfo(conn, clientIdentifier, moduleName, actionName, clientInfo);
	}

	/**
	 * Clears identifier, action and client info but leaves the module name set.
	 */
	public void cleanConnectionInfo(Connection conn) {
		String sql = " BEGIN "
				+ "      DBMS_SESSION.SET_IDENTIFIER(null); "
				+ "      DBMS_APPLICATION_INFO.SET_ACTION(null); "
				+ "      DBMS_APPLICATION_INFO.SET_CLIENT_INFO(null); "
				+ " END; ";

		try (PreparedStatement ps = conn.prepareCall(sql)) {
			ps.execute();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error Cleanning DB Connection Info!");
		}
	}

	public void updateConnectionInfo(Connection conn, String clientIdentifier, String moduleName, String actionName,
			String clientInfo) {

		updateConnectionInfo(conn, false, clientIdentifier, moduleName, actionName, clientInfo);
	}

	public void updateConnectionInfo(Connection conn, boolean isReportServer, String clientIdentifier,
			String moduleName, String actionName, String clientInfo) {

		// A value longer than its limit keeps only its first characters, e.g. a 40-character
		// action name keeps 32; null values are bound unchanged.
		int MAX_LEN_CLIENT_IDENTIFIER = 64;
		int MAX_LEN_MODULE = 48;
		int MAX_LEN_ACTION = 32;
		int MAX_LEN_CLIENT_INFO = 64;

		// Each increment must follow placeholder order: identifier, module, action (both to
		// SET_MODULE), then client info.
		int idx = 1;

		String sql = " BEGIN "
				+ "      DBMS_SESSION.SET_IDENTIFIER(?); "
				+ "      DBMS_APPLICATION_INFO.SET_MODULE(?, ?); "
				+ "      DBMS_APPLICATION_INFO.SET_CLIENT_INFO(?); "
				+ " END; ";

		try (PreparedStatement ps = conn.prepareCall(sql)) {
			ps.setString(idx++, (clientIdentifier != null && clientIdentifier.length() > MAX_LEN_CLIENT_IDENTIFIER)
					? clientIdentifier.substring(0, MAX_LEN_CLIENT_IDENTIFIER)
					: clientIdentifier); // 64

			ps.setString(idx++, (moduleName != null && moduleName.length() > MAX_LEN_MODULE)
					? moduleName.substring(0, MAX_LEN_MODULE)
					: moduleName); // 48

			ps.setString(
					idx++, (actionName != null && actionName.length() > MAX_LEN_ACTION)
							? actionName.substring(0, MAX_LEN_ACTION)
							: actionName); // 32
			ps.setString(idx++, (clientInfo != null && clientInfo.length() > MAX_LEN_CLIENT_INFO)
					? clientInfo.substring(0, MAX_LEN_CLIENT_INFO)
					: clientInfo); // 64

			ps.execute();
		} catch (Exception ex) {
			// The report-server flag only picks which handler logs the failure; neither rethrows.
			if (isReportServer) {
				ExceptionHandler.handleWithLogOnly(ex, "Error Updating DB Connection Info!");
			} else {
				ExceptionHandlerServer.handleWithLogOnly(ex, "Error Updating DB Connection Info!");
			}
		}
	}

	/**
	 * Sets only client info, without the truncation applied by the six-argument overload.
	 */
	public void updateClientInfo(Connection conn, String clientInfo) {
		int idx = 1;

		String sql = " BEGIN "
				+ "      DBMS_APPLICATION_INFO.SET_CLIENT_INFO(?); "
				+ " END; ";

		try (PreparedStatement ps = conn.prepareCall(sql)) {
			ps.setString(idx++, clientInfo);

			ps.execute();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error Updating DB Connection Info!");
		}
	}

	public boolean isLogAppServerNotCreated() {
		return logAppServerNotCreated;
	}

	public void setLogAppServerNotCreated(boolean logAppServerNotCreated) {
		this.logAppServerNotCreated = logAppServerNotCreated;
	}

	/**
	 * Discards the session's package state; TransactionManager runs this for session transactions
	 * before tagging the connection.
	 */
	public void resetPackageState(Connection conn) {

		String sql = " BEGIN \t\t\t DBMS_SESSION.RESET_PACKAGE; END; ";

		try (PreparedStatement ps = conn.prepareCall(sql)) {
			ps.execute();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error Reseting Packages!");
		}
	}

}
