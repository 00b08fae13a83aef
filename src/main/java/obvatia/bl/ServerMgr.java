package obvatia.bl;

import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.DTODBDatabaseConsistencyCheck;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.loadbalancer.IServerLoadBalancer;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.session.RestAppServerCache;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.customer.IPDLanguage;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.bl.session.DatabaseSettingsLoggingInfo;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.callback.server.CallbackObjectServerElements;
import obvatia.callback.server.CallbackStorage;
import obvatia.callback.server.ICallbackObjectServerElements;
import obvatia.dal.AbsServerTransactional;
import java.util.concurrent.ConcurrentMap;
import obvatia.util.SelectionCriteria;
import obvatia.dal.scan.IPDAutomaticFlag;
import obvatia.dal.product.IPDModificationGroup;
import obvatia.dal.garment.IPDStay;
import obvatia.dal.delivery.IPDStatus;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.bl.product.ModificationGroup;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.dal.OracleUCPTransactionManager;
import obvatia.dal.Transaction;
import obvatia.dal.TransactionHelper;
import obvatia.dal.applicationaccess.IPDApplicationServer;
import obvatia.exceptions.ExceptionHandlerBase;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.UserUI;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.proxy.ProxyAppServerCommon;
import obvatia.proxy.ProxyServerUI;
import obvatia.server.DatabaseSettingsCache;
import obvatia.server.ServerVersionCheckMgr;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSFolders;
import obvatia.util.PropertiesChecked;
import obvatia.util.ServerPropertiesImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Component;

/**
 * Starts and runs the application server once the Spring context is up: the error log, the
 * settings of application.properties, the remote bridges (RMI registry on NSPort), the connection
 * pool and transaction manager, the schema of an empty database, the database settings, the
 * registration of this server and its caches. The server state tells how far it is: 3
 * initializing, 0 started, 1 closing, 2 stopped.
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

	private IPDApplicationServer pdApplicationServer;

	/**
	 * The log of the last run of each database consistency check, by check ID.
	 */
	private final Map<Long, ArrayList<String>> dbConsistencyCheckLogs = new ConcurrentHashMap<>();

	@Autowired
	private TransactionHelper transactionHelper;

	/**
	 * Starts the server; a failure is logged and leaves it stopped.
	 */
	public synchronized void startServer() {
		// A started server is not started again. The whole method holds the lock, so this check
		// and the state change run as one step.
		if (serverState == STATE_STARTED || serverState == STATE_INITIALIZING) {
			return;
		}
		// Set first, so the console, which reads the state without the lock, shows the server as
		// initializing for the whole start.
		serverState = STATE_INITIALIZING;
		ExceptionHandlerServer.initSQLExceptions();
		// An error log opened by an earlier start is kept rather than replaced by a new file.
		if (ExceptionHandlerBase.getErrorLog() == null) {
			ExceptionHandlerServer.setLogFileName(ABSFolders.getInstance().getLogFolder(), "ServerErrorLog");
		}
		ExceptionHandlerServer.setMainFrameServer(new ProxyServerUI(null));
		// The start runs inside the server session. The finally clause ends that session on every
		// path, including a failed start.
		ServerSessionMgr.startNestedSession(serverSessionMgr.getServerSession());
		try {
			// The file is read again on every start, so a restart picks up changed settings.
			// ServerConfig.init follows at once so that its switches match them.
			properties = getRefreshedPropertiesFile();
			ServerConfig.init(properties);
			// NSPort defaults to 1099. A value that is not a number throws NumberFormatException,
			// which the catch below turns into a stopped server.
			ProxyAppServerCommon.bindRemoteBridges(Integer.parseInt(properties.getProperty("NSPort", "1099")));
			if ("YES".equalsIgnoreCase(properties.getProperty("DEBUGWORKINGMODE", "NO"))) {
				ExceptionHandlerBase.setWorkingMode(ExceptionHandlerBase.DEBUG_WORKING_MODE);
			}
			OracleUCPTransactionManager.setUpTransactionManagers(APPLICATION_NAME, properties);
			// The call goes through the Spring bean rather than this object, so that the
			// transaction the annotation asks for wraps it. It needs the transaction managers set
			// up on the line before. It must run before any step that reads tables, because an
			// empty database gets its schema here.
			Main.getBean(ServerMgr.class).createSchemaIfEmpty();

			appServerConfig.setHostName(getLocalHostName());
			appServerConfig.setServerPort(Integer.parseInt(properties.getProperty("NSPort", "1099")));
			appServerConfig.setServerRestPort(Integer.parseInt(properties.getProperty("abs.restEndpoint.port", "50117")));
			PrintingEngineManager.getInstance().setReportServerName(getReportServerHost());
			PrintingEngineManager.getInstance().setReportServerRMIport(getReportServerRMIPort());
			PrintingEngineManager.getInstance().setReportServerPort(getReportServerHttpPort());
			// The logging settings and the database settings are loaded before this server
			// registers itself and fills its caches, since those steps read them.
			appServerConfig.updateDBLoggingSettings();
			databaseSettingsCache.loadDatabaseSettings();
			appServerConfig.registerApplicationServer(getHardwareKey());
			appServerCache.setDialogsIDByCode(serverSessionMgr.callInServerSession(mgr -> ((ApplicationAccessMgr) mgr).getDialogsIDByCode()));
			Main.getBean(ServerMgr.class).loadAppServerCache();
			Main.getBean(ServerMgr.class).loadRestAppServerCache();
			// The enterprise flag is set only after the modules can be read from the loaded
			// settings.
			ServerConfig.setEnterpriseModuleEnabled(systemSettingsAndModulesMgr.hasModule(ABSModules.ENTERPRISE));

			// A failed self test is only recorded: the server still becomes started, with self
			// test status 1.
			selfTestStatus = selfTest() ? 0 : 1;
			// The state is started before the load balancer begins, so the work it hands out finds
			// a started server.
			serverState = STATE_STARTED;
			Main.getBean(ServerLoadBalancer.class).startLoadBalancerService();
			ExceptionHandlerServer.addToLog("Application server started on " + appServerConfig.getHostName(), true);
		} catch (Exception ex) {
			// A failure at any step leaves the server stopped. A later call may try the start
			// again.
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
		// Only a started server is stopped. A server whose start failed is already stopped, and a
		// second stop does nothing.
		if (serverState != STATE_STARTED) {
			return;
		}
		serverState = STATE_CLOSING;
		Main.getBean(ServerLoadBalancer.class).stopLoadBalancerService();
		try {
			// A failure to close the connections is only logged; the server ends up stopped all
			// the same.
			transactionHelper.closeAllConnections();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error closing the connections");
		}
		serverState = STATE_STOPPED;
	}

	/**
	 * Fills the caches of the application server in which statuses, stays, user names,
	 * modification groups and automatic flags are looked up.
	 */
	@AbsServerTransactional
	public void loadAppServerCache() throws Exception {
		appServerCache.setStatusesHT(Main.getBean(IPDStatus.class).getInnitialCollection());
		appServerCache.setStaysHT(Main.getBean(IPDStay.class).getInnitialCollection());
		// Each map is filled completely before it is handed to the cache. It is concurrent because
		// many sessions read it.
		ConcurrentMap<Long, String> sysUsers = new ConcurrentHashMap<>();
		for (SysUserProfile sysUser : Main.getBean(IPDSysUserProfile.class).getCollection(new SelectionCriteria())) {
			sysUsers.put(sysUser.getID(), sysUser.getName());
		}
		appServerCache.setSysUsersInfo(sysUsers);
		Map<Long, ModificationGroup> modificationGroups = new ConcurrentHashMap<>();
		for (ModificationGroup modificationGroup : Main.getBean(IPDModificationGroup.class).getCollection(new SelectionCriteria())) {
			modificationGroups.put(modificationGroup.getID(), modificationGroup);
		}
		appServerCache.setModificationGroupsHT(modificationGroups);
		appServerCache.setAutomaticFlags(Main.getBean(IPDAutomaticFlag.class).getCollection(new SelectionCriteria()));
	}

	/**
	 * Fills the cache of the REST sessions: the languages, and the business units with their
	 * plants, in which SessionHeaderInterceptor looks up those of the X-Abs-Session header.
	 */
	@AbsServerTransactional
	public void loadRestAppServerCache() throws Exception {
		RestAppServerCache restAppServerCache = Main.getBean(RestAppServerCache.class);
		ConcurrentMap<Long, Language> languages = new ConcurrentHashMap<>();
		for (Language language : Main.getBean(IPDLanguage.class).getCollection(null)) {
			languages.put(language.getID(), language);
		}
		restAppServerCache.setLanguages(languages);
		ConcurrentMap<Long, BusinessUnit> businessUnits = new ConcurrentHashMap<>();
		for (BusinessUnit businessUnit : Main.getBean(IPDBusinessUnit.class).getCollection(new SelectionCriteria())) {
			// The details are loaded so that each cached business unit carries its plants.
			// setPlantsFromBusinessUnitMap reads them, so it must come after setBusinessUnits.
			Main.getBean(IPDBusinessUnit.class).loadDetails(businessUnit);
			businessUnits.put(businessUnit.getID(), businessUnit);
		}
		restAppServerCache.setBusinessUnits(businessUnits);
		restAppServerCache.setPlantsFromBusinessUnitMap();
	}

	/**
	 * Runs the scripts in schema/ on the class path when the database holds no table yet, in the
	 * order of their names; each statement ends with a ';' at the end of a line.
	 */
	@AbsServerTransactional(doCommit = true)
	public void createSchemaIfEmpty() throws Exception {
		Connection con = Transaction.getConnection();
		// Any table in the current schema, whatever its name, makes this method skip all the
		// scripts.
		try (ResultSet tables = con.getMetaData().getTables(null, con.getSchema(), "%", new String[] { "TABLE" })) {
			if (tables.next()) {
				return;
			}
		}
		Resource[] scripts = new PathMatchingResourcePatternResolver().getResources("classpath*:schema/*.sql");
		// Names are compared as text, so "10_a.sql" runs before "2_b.sql". Number prefixes
		// therefore need the same width, such as "02_b.sql".
		Arrays.sort(scripts, Comparator.comparing(Resource::getFilename));
		// A failing statement throws, which fails the server start. Statements already run in this
		// transaction are not committed.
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
				// Only lines that start with "--" are skipped. A comment after code on the same
				// line stays in the statement.
				if (line.trim().startsWith("--") || line.trim().isEmpty()) {
					continue;
				}
				statement.append(line).append('\n');
				// A ';' ends a statement only at the end of a line, so one in the middle of a line
				// does not split it. Text after the last ';' is dropped. Example: "create table A
				// (", "id int", ");" give "create table A (\nid int\n)".
				if (line.trim().endsWith(";")) {
					String sql = statement.toString().trim();
					// The trailing ';' is removed because JDBC executes one statement without a
					// terminator, and drivers such as Oracle's reject it.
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
		// DUAL has exactly one row, so true means the round trip to the database worked.
		try (Statement stmt = Transaction.getConnection().createStatement(); ResultSet rs = stmt.executeQuery("select 1 from DUAL")) {
			return rs.next();
		}
	}

	private static boolean selfTest() {
		try {
			// Called through the bean so that its transaction annotation applies.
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
			// Every server whose host name can't be resolved registers under "localhost".
			return "localhost";
		}
	}

	/**
	 * The hardware address of the first network interface that has one, as hex digits; the host
	 * name on a machine without one.
	 */
	private static String getHardwareKey() {
		try {
			// Interfaces are taken in the order the system lists them. Each byte becomes two
			// upper-case digits, a negative byte included: {0x0A, (byte) 0xAB} gives "0AAB".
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
			// After this the host name serves as the key, as it does on a machine with no hardware
			// address.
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
		// Before the first start there are no properties, so this is false.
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
		// Null before the first start.
		return properties != null ? properties.getProperty("DBUser") : null;
	}

	/**
	 * The host of the report server that renders the reports of this application server.
	 */
	public String getReportServerHost() {
		return properties != null ? properties.getProperty("ReportServerHost", "localhost") : "localhost";
	}

	public int getReportServerRMIPort() {
		// A setting that is not a number throws NumberFormatException. During a start, that makes
		// the start fail.
		return Integer.parseInt(properties != null ? properties.getProperty("ReportServerRMIPort", "1098") : "1098");
	}

	public int getReportServerHttpPort() {
		return Integer.parseInt(properties != null ? properties.getProperty("ReportServerHttpPort", "8088") : "8088");
	}

	private String getSetting(String key, String defaultValue) {
		return properties != null ? properties.getProperty(key, defaultValue) : defaultValue;
	}

	/**
	 * The folder of the hand-held terminal data exchange (setting BtrieveDataPath; the folder
	 * btrieve in the working folder when not set): the terminals' scans in data/, exports in EXP/.
	 */
	public String getBtrieveDataPath() {
		// The default is resolved against the working folder at the time of the call.
		return getSetting("BtrieveDataPath", new File("btrieve").getAbsolutePath());
	}

	/**
	 * The key of the Google API that the clients use (setting ClientGoogleApiKey); empty when not
	 * set.
	 */
	public String getClientGoogleApiKey() {
		return getSetting("ClientGoogleApiKey", "");
	}

	/**
	 * The licence key of the browser component of the clients (setting JxBrowserLicenseKey);
	 * empty when not set.
	 */
	public String getJxBrowserLicenseKey() {
		return getSetting("JxBrowserLicenseKey", "");
	}

	/**
	 * The code of the workstation the web-service functions run on (setting
	 * WebServiceWorkstation); empty when not set.
	 */
	public String getWebServiceWorkstation() {
		return getSetting("WebServiceWorkstation", "");
	}

	/**
	 * Whether licences are checked online (setting ONLINELICENSE, YES or NO); it tells the licence
	 * check how to check and grants nothing.
	 */
	public boolean isOnlineLicenseGlobalSetting() {
		return "YES".equalsIgnoreCase(getSetting("ONLINELICENSE", "NO"));
	}

	/**
	 * The number of garment dispensers the licence allows the plant. No licence is accepted here
	 * (LicenseUtils refuses every one), so the licence allows none.
	 */
	public long getGarmentDispenserLicenses(String plantCode) {
		return 0;
	}

	/**
	 * The dialogs the licence grants the plant. No licence is accepted here (LicenseUtils refuses
	 * every one), so it grants none.
	 */
	public List<Dialogs> getDialogsPerPlant(long plantID) {
		return new ArrayList<>();
	}

	/**
	 * The dialogs of the database, that a licence is read against.
	 */
	public List<Dialogs> getDialogs() throws ServerArchipelException {
		return appServerConfig.getDbCachedDialogs();
	}

	/**
	 * The code of the installation in the database settings, that a licence is issued for.
	 */
	public String getDatabaseSettingsCode() throws ServerArchipelException {
		return serverSessionMgr.callInServerSession(mgr -> ((ApplicationAccessMgr) mgr).getDatabaseSettings()).getDatabaseSettingsCode();
	}

	/**
	 * The application servers registered in the database; runs in the caller's transaction.
	 */
	public ArrayList<ApplicationServer> getAllApplicationServers() throws ServerArchipelException {
		return pdApplicationServer.getCollection(null);
	}

	/**
	 * Shows a plant process that started on this server in the process list of the console.
	 */
	public void addPlantProcess(long executionId, String plant, String plantProcessDescription, Timestamp startTimestamp, Timestamp endTimestamp,
			int status) {
		CallbackStorage.getInstance().addPlantProcess(executionId, plant, plantProcessDescription, startTimestamp, endTimestamp, status);
	}

	public void removePlantProcess(long executionId) {
		CallbackStorage.getInstance().removePlantProcess(executionId);
	}

	/**
	 * The state of the server for the console: its version, database, host, ports and state, and the
	 * sessions open by kind. The users, processes and log lines are added by the caller.
	 */
	public ICallbackObjectServerElements getCallbackObjectServerElements() {
		CallbackObjectServerElements elements = new CallbackObjectServerElements();
		elements.setServerVersion(Main.getBean(ServerVersionCheckMgr.class).getServerVersion(true, true));
		elements.setGuiState(serverState);
		// The console buttons are enabled only while the server is started.
		elements.setEnableButtons(serverState == STATE_STARTED);
		elements.setEnterpriseMode(ServerConfig.isEnterpriseModuleEnabled());
		// The host name is set only once a start has reached that step. Until then the name and
		// ports are left out.
		if (appServerConfig.getHostName() != null) {
			elements.setHostName(appServerConfig.getHostName());
			elements.setServerName(appServerConfig.getHostNameUpperCase());
			elements.setPortNumber(appServerConfig.getPortNumber());
			elements.setRestPortNumber(appServerConfig.getServerRestPortNumber());
		}
		if (serverState == STATE_STARTED) {
			elements.setDbSID(getDBSid());
			elements.setUser(getDBUser());
		}
		long single = 0;
		long full = 0;
		// The list is copied so that users joining or leaving during the count do not disturb the
		// loop.
		for (UserUI user : new ArrayList<>(CallbackStorage.getInstance().getRealTimeUsers())) {
			if (user.isSingleTaskUser()) {
				single++;
			} else {
				full++;
			}
		}
		elements.setConnectionsSingleOpened(single);
		elements.setConnectionsFullOpened(full);
		return elements;
	}

	/**
	 * How conversion scripts run (setting DBUPDATETYPE): 0 stops at the first error, 1 goes on.
	 */
	@Override
	public int getDBUpdateType() {
		// A setting that is not a number throws NumberFormatException to the caller.
		return Integer.parseInt(getSetting("DBUPDATETYPE", "0"));
	}

	/**
	 * Compiles the invalid stored objects of the schema on an Oracle database; the H2 stand-in has
	 * no stored PL/SQL objects, so there it logs that there is nothing to compile.
	 */
	@Override
	@AbsServerTransactional(throwToCaller = Exception.class)
	public void compileObjects() throws SQLException {
		Connection con = Transaction.getConnection();
		// Any product name other than Oracle, compared ignoring case, is logged and nothing runs.
		if (!"Oracle".equalsIgnoreCase(con.getMetaData().getDatabaseProductName())) {
			ExceptionHandlerServer.addToLog("Compile objects: the database (" + con.getMetaData().getDatabaseProductName()
					+ ") holds no stored PL/SQL objects; nothing to compile", true);
			return;
		}
		// With FALSE, COMPILE_SCHEMA compiles only the objects that are invalid, not all of them.
		try (CallableStatement stmt = con.prepareCall("{call DBMS_UTILITY.COMPILE_SCHEMA(?, FALSE)}")) {
			stmt.setString(1, con.getSchema());
			stmt.execute();
		}
		ExceptionHandlerServer.addToLog("Compile objects: the invalid objects of " + con.getSchema() + " were compiled", true);
	}

	/**
	 * Switches the writing of errors and messages into the database log tables on or off.
	 */
	@Override
	public void enableLogging(boolean enable) {
		ServerConfig.setDatabaseLogging(enable);
		ExceptionHandlerServer.addToLog("Database logging " + (enable ? "enabled" : "disabled"), true);
	}

	/**
	 * The consistency checks the database defines. They are a package of the Oracle database;
	 * the H2 stand-in defines none, so the list is empty.
	 */
	@Override
	public ArrayList<DTODBDatabaseConsistencyCheck> getDBConsistencyCheck() {
		return new ArrayList<>();
	}

	/**
	 * Runs (or, for a correction run, corrects) the given checks and keeps a log per check. A check
	 * the database does not define fails with that in its log.
	 *
	 * @return whether every check passed
	 */
	@Override
	public boolean doDBConsistencyCheck(CallbackObject callbackObject, long[] checkIds, boolean correctionRun) {
		callbackObject.startProcess();
		callbackObject.setNoOfUnitsBar(checkIds.length);
		List<Long> defined = new ArrayList<>();
		// getDBConsistencyCheck returns an empty list here, so every given ID ends up logged as
		// undefined and failed.
		getDBConsistencyCheck().forEach(check -> defined.add(check.getID()));
		boolean allPassed = true;
		// An empty array of IDs runs nothing and returns true.
		for (long checkId : checkIds) {
			// A cancel stops before the next check. The checks not reached keep the log of their
			// last run, and the result covers only the checks that ran.
			if (callbackObject.isProcessCancelled()) {
				break;
			}
			ArrayList<String> log = new ArrayList<>();
			log.add((correctionRun ? "Correction" : "Check") + " " + checkId + " at " + new Timestamp(System.currentTimeMillis()));
			if (!defined.contains(checkId)) {
				log.add("The database defines no consistency check " + checkId + ".");
				allPassed = false;
			}
			// This replaces the log of the previous run of the same check.
			dbConsistencyCheckLogs.put(checkId, log);
			callbackObject.setMessage(String.join(" ", log));
			callbackObject.incrementBar();
		}
		callbackObject.endProcess();
		return allPassed;
	}

	/**
	 * @return the log of the last run of the check in this server; empty when it has not run
	 */
	@Override
	public ArrayList<String> getDbConsistencyCheckLog(long checkId) {
		// A copy is returned, so the caller cannot change the kept log.
		return new ArrayList<>(dbConsistencyCheckLogs.getOrDefault(checkId, new ArrayList<>()));
	}

	/**
	 * Stops the run of the plant process with the given ID on this server.
	 */
	@Override
	public void killProcessExecution(long executionId) throws ServerArchipelException {
		try {
			// Null from killProcess means no process was stopped.
			if (Main.getBean(IServerLoadBalancer.class).killProcess(executionId) == null) {
				throw new ServerArchipelException("The plant processes of this server are not running: process " + executionId + " was not killed");
			}
		} catch (BeansException ex) {
			throw new ServerArchipelException("The plant processes of this server are not running", ex);
		}
		ExceptionHandlerServer.addToLog("Plant process " + executionId + " killed from the console", true);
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
