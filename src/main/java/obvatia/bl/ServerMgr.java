package obvatia.bl;

import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.session.DatabaseSettingsLoggingInfo;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.AbsServerTransactional;
import obvatia.dal.OracleUCPTransactionManager;
import obvatia.dal.Transaction;
import obvatia.dal.TransactionHelper;
import obvatia.exceptions.ExceptionHandlerBase;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.server.DatabaseSettingsCache;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSFolders;
import obvatia.util.PropertiesChecked;
import obvatia.util.ServerPropertiesImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Component;

/**
 * Starts and runs the application server once the Spring context is up: the error log, the
 * settings of application.properties, the connection pool and transaction manager, the schema of
 * an empty database, the database settings, the registration of this server and its caches. The
 * server state tells how far it is: 3 initializing, 0 started, 1 closing, 2 stopped.
 */
@Component
public class ServerMgr implements IServerMgr {

	public static final int STATE_STARTED = 0;

	public static final int STATE_CLOSING = 1;

	public static final int STATE_STOPPED = 2;

	public static final int STATE_INITIALIZING = 3;

	/**
	 * The name of the connection pool.
	 */
	private static final String APPLICATION_NAME = "ABSApplicationServer";

	private static final Logger logger = LogManager.getLogger();

	private volatile int serverState = STATE_STOPPED;

	/**
	 * 0 when the self test of the start found the database, 1 when it failed, -1 before it ran.
	 */
	private volatile int selfTestStatus = -1;

	private PropertiesChecked properties;

	private AppServerConfig appServerConfig;

	private AppServerCache appServerCache;

	private DatabaseSettingsCache databaseSettingsCache;

	private ServerSessionMgr serverSessionMgr;

	private ApplicationAccessMgr applicationAccessMgr;

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	@Autowired
	private TransactionHelper transactionHelper;

	/**
	 * Starts the server; a failure is logged and leaves it stopped.
	 */
	public synchronized void startServer() {
		if (serverState == STATE_STARTED || serverState == STATE_INITIALIZING) {
			return;
		}
		serverState = STATE_INITIALIZING;
		ExceptionHandlerServer.initSQLExceptions();
		if (ExceptionHandlerBase.getErrorLog() == null) {
			ExceptionHandlerServer.setLogFileName(ABSFolders.getInstance().getLogFolder(), "ServerErrorLog");
		}
		ServerSessionMgr.startNestedSession(serverSessionMgr.getServerSession());
		try {
			properties = getRefreshedPropertiesFile();
			ServerConfig.init(properties);
			if ("YES".equalsIgnoreCase(properties.getProperty("DEBUGWORKINGMODE", "NO"))) {
				ExceptionHandlerBase.setWorkingMode(ExceptionHandlerBase.DEBUG_WORKING_MODE);
			}
			OracleUCPTransactionManager.setUpTransactionManagers(APPLICATION_NAME, properties);
			Main.getBean(ServerMgr.class).createSchemaIfEmpty();

			appServerConfig.setHostName(getLocalHostName());
			appServerConfig.setServerPort(Integer.parseInt(properties.getProperty("NSPort", "1099")));
			appServerConfig.setServerRestPort(Integer.parseInt(properties.getProperty("abs.restEndpoint.port", "50117")));
			appServerConfig.updateDBLoggingSettings();
			databaseSettingsCache.loadDatabaseSettings();
			appServerConfig.registerApplicationServer(getHardwareKey());
			appServerCache.setDialogsIDByCode(serverSessionMgr.callInServerSession(mgr -> ((ApplicationAccessMgr) mgr).getDialogsIDByCode()));
			ServerConfig.setEnterpriseModuleEnabled(systemSettingsAndModulesMgr.hasModule(ABSModules.ENTERPRISE));

			selfTestStatus = selfTest() ? 0 : 1;
			serverState = STATE_STARTED;
			ExceptionHandlerServer.addToLog("Application server started on " + appServerConfig.getHostName(), true);
		} catch (Exception ex) {
			serverState = STATE_STOPPED;
			logger.error("The application server did not start", ex);
			ExceptionHandlerServer.handleWithLogOnly(ex, "The application server did not start");
		} finally {
			ServerSessionMgr.endNestedSession();
		}
	}

	/**
	 * Closes the open transactions and the connection pool; the server is stopped after it.
	 */
	public synchronized void stopServer() {
		if (serverState != STATE_STARTED) {
			return;
		}
		serverState = STATE_CLOSING;
		try {
			transactionHelper.closeAllConnections();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error closing the connections");
		}
		serverState = STATE_STOPPED;
	}

	/**
	 * Runs the scripts in schema/ on the class path when the database holds no table yet, in the
	 * order of their names; each statement ends with a ';' at the end of a line.
	 */
	@AbsServerTransactional(doCommit = true)
	public void createSchemaIfEmpty() throws Exception {
		Connection con = Transaction.getConnection();
		try (ResultSet tables = con.getMetaData().getTables(null, con.getSchema(), "%", new String[] { "TABLE" })) {
			if (tables.next()) {
				return;
			}
		}
		Resource[] scripts = new PathMatchingResourcePatternResolver().getResources("classpath*:schema/*.sql");
		Arrays.sort(scripts, Comparator.comparing(Resource::getFilename));
		try (Statement stmt = con.createStatement()) {
			for (Resource script : scripts) {
				for (String sql : statements(script)) {
					stmt.execute(sql);
				}
			}
		}
		ExceptionHandlerServer.addToLogOnly("Database schema created from " + scripts.length + " scripts", 3);
	}

	private static List<String> statements(Resource script) throws IOException {
		try (InputStream in = script.getInputStream()) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			List<String> result = new java.util.ArrayList<>();
			StringBuilder statement = new StringBuilder();
			for (String line : text.split("\r?\n")) {
				if (line.trim().startsWith("--") || line.trim().isEmpty()) {
					continue;
				}
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					String sql = statement.toString().trim();
					result.add(sql.substring(0, sql.length() - 1));
					statement.setLength(0);
				}
			}
			return result;
		}
	}

	/**
	 * Whether a connection of the pool reaches the database.
	 */
	@AbsServerTransactional(throwToCaller = Exception.class)
	public boolean testDatabaseConnection() throws SQLException {
		try (Statement stmt = Transaction.getConnection().createStatement(); ResultSet rs = stmt.executeQuery("select 1 from DUAL")) {
			return rs.next();
		}
	}

	private static boolean selfTest() {
		try {
			return Main.getBean(ServerMgr.class).testDatabaseConnection();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "The database does not answer");
			return false;
		}
	}

	/**
	 * The name of this machine, that the server is registered under.
	 */
	private static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ex) {
			return "localhost";
		}
	}

	/**
	 * The hardware address of the first network interface that has one, as hex digits; the host
	 * name on a machine without one.
	 */
	private static String getHardwareKey() {
		try {
			for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = network.getHardwareAddress();
				if (address != null && address.length > 0 && !network.isLoopback()) {
					StringBuilder key = new StringBuilder();
					for (byte b : address) {
						key.append(String.format("%02X", b));
					}
					return key.toString();
				}
			}
		} catch (IOException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "No hardware address");
		}
		return getLocalHostName();
	}

	/**
	 * Reads application.properties again, so that a changed setting is seen.
	 */
	public PropertiesChecked getRefreshedPropertiesFile() throws IOException {
		return ServerPropertiesImpl.getInstance().getPropertiesFile();
	}

	@Override
	public int getServerState() {
		return serverState;
	}

	public boolean isAppServerStarted() {
		return serverState == STATE_STARTED;
	}

	public int getSelfTestStatus() {
		return selfTestStatus;
	}

	/**
	 * Whether the SNMP agent of the server is switched on (setting SNMPAGENT = YES).
	 */
	public boolean isSnmpAgentEnabled() {
		return properties != null && "YES".equalsIgnoreCase(properties.getProperty("SNMPAGENT", "NO"));
	}

	/**
	 * Whether the access of user groups to dialogs is licensed.
	 */
	public boolean isUserGroupDialogAccessModuleEnabled() {
		return systemSettingsAndModulesMgr.hasModule(ABSModules.USERGROUPDIALOGACCESS);
	}

	@Override
	public String getDBSid() {
		return transactionHelper.getDBName();
	}

	@Override
	public String getDBUser() {
		return properties != null ? properties.getProperty("DBUser") : null;
	}

	@Override
	public boolean isDebugWorkingMode() {
		return ExceptionHandlerBase.isDebugWorkingMode();
	}

	@Override
	public String getOpenTransactions() {
		return transactionHelper.getOpenTransactions();
	}

	@Override
	public DatabaseSettingsLoggingInfo retrieveDatabaseLoggingSettings() {
		return appServerConfig.retrieveDatabaseLoggingSettings();
	}

	@Override
	public void updateDatabaseLoggingSettings(DatabaseSettingsLoggingInfo databaseSettingsLoggingInfo) {
		appServerConfig.updateDatabaseLoggingSettings(databaseSettingsLoggingInfo);
	}
}
