/*
 * Reads and writes the application servers of APPLICATIONSERVER, reads the database settings from
 * APPLICATION_SETTINGS, writes some of them back, and looks up languages, plants and the NLS
 * territory of the session. The server SQL is set in the constructor for the base class, which
 * hands create, store and loadInfo the prepared statements to bind. readServer maps the columns of
 * SELECT_SERVER and is shared by every query that returns servers. Settings are read whole into a
 * map by readSettings and converted by isYes and toInt; writeSetting writes one code at a time.
 * Each query uses the connection of the current Transaction and closes only its own statements and
 * result sets.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.VersionDto;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.DTODBDatabaseConsistencyCheck;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.DatabaseSettings;
import obvatia.bl.session.DatabaseSettingsLoggingInfo;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.dto.plant.DTOBusinessUnit;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.license.LicInfo;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the application servers registered in APPLICATIONSERVER, and of the
 * settings of the database in APPLICATION_SETTINGS. The settings are kept one per row, a value
 * (SETTINGVALUE, text) under a code; a setting without a row has its default. Flags are stored as Y or N.
 */
@Repository
public class PDApplicationServer extends PersistenceDelegate<ApplicationServer> implements IPDApplicationServer {

	// codes of the settings in APPLICATION_SETTINGS
	public static final String SETTING_CUSTOMER_CODE = "CUSTOMERCODE";
	/**
	 * getDatabaseSettings reads the SERVERLANGUAGE setting twice: as the server language code and
	 * to derive the customer locale.
	 */
	public static final String SETTING_SERVER_LANGUAGE = "SERVERLANGUAGE";
	public static final String SETTING_MENU_LANGUAGE = "MENULANGUAGE";
	public static final String SETTING_REFERENCE_YEAR = "REFERENCEYEAR";
	public static final String SETTING_REFERENCE_WEEK = "REFERENCEWEEK";
	public static final String SETTING_HOME_PAGE = "HOMEPAGE";
	public static final String SETTING_OVERALL_UNIQUE_GARMENT_ID = "OVERALLUNIQUEGARMENTID";
	public static final String SETTING_OVERALL_UNIQUE_RESIDENTIAL_ID = "OVERALLUNIQUERESIDENTIALID";
	public static final String SETTING_LOCALE = "LOCALE";
	public static final String SETTING_TIME_ZONE = "TIMEZONE";
	public static final String SETTING_PRINT_LABELS_DIRECTLY = "PRINTLABELSDIRECTLY";
	public static final String SETTING_ENVIRONMENT_NAME = "ENVIRONMENTNAME";
	public static final String SETTING_ENVIRONMENT_STAGE = "ENVIRONMENTSTAGE";
	/**
	 * INDEXTABLESPACE fills setDatabaseSettingsTablespaceName, and DATATABLESPACE fills
	 * setDatabaseSettingsDataTblspaceName.
	 */
	public static final String SETTING_INDEX_TABLESPACE = "INDEXTABLESPACE";
	public static final String SETTING_DATA_TABLESPACE = "DATATABLESPACE";
	public static final String SETTING_NLS_TERRITORY = "NLSTERRITORY";
	public static final String SETTING_SCANS_LOGGING = "SCANSLOGGING";
	/**
	 * The four LOG* codes are left out of getDatabaseSettings; they are read by
	 * retrieveDatabaseLoggingSettings and written by updateDatabaseLoggingSettings.
	 */
	public static final String SETTING_LOG_DB_SESSION_APP_SERVER = "LOGDBSESSIONAPPSERVER";
	public static final String SETTING_LOG_DB_SESSION_REP_SERVER = "LOGDBSESSIONREPSERVER";
	public static final String SETTING_LOG_STACK_TRACE_APP_SERVER = "LOGSTACKTRACEAPPSERVER";
	public static final String SETTING_LOG_STACK_TRACE_REP_SERVER = "LOGSTACKTRACEREPSERVER";

	/**
	 * readServer reads these seven columns by position, so every query built on this text must
	 * keep this column order.
	 */
	private static final String SELECT_SERVER = "select APPLICATIONSERVER_ID, SERVERNAME, SERVERPORT, ACTIVE, HARDWAREKEY, SYSTEMUSER_ID, TIMESTAMP"
			+ " from APPLICATIONSERVER";

	public PDApplicationServer() {
		// The seven placeholders follow the binding order in create, with the ID first.
		CREATE = "insert into APPLICATIONSERVER (APPLICATIONSERVER_ID, SERVERNAME, SERVERPORT, ACTIVE, HARDWAREKEY, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(7) + ")";
		LOAD = SELECT_SERVER + " where APPLICATIONSERVER_ID = ?";
		// The ID is the last placeholder, index 7, after the six values that store binds.
		STORE = "update APPLICATIONSERVER set SERVERNAME = ?, SERVERPORT = ?, ACTIVE = ?, HARDWAREKEY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where APPLICATIONSERVER_ID = ?";
		REMOVE = "delete from APPLICATIONSERVER where APPLICATIONSERVER_ID = ?";
		// FOR UPDATE locks the server row until the transaction ends while its SYSTEMUSER_ID and
		// TIMESTAMP are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from APPLICATIONSERVER where APPLICATIONSERVER_ID = ? for update";
	}

	// ---- the application servers

	@Override
	public long create(PreparedStatement stmt, ApplicationServer po, long sysUserID) throws Exception {
		// The ID is taken before the insert and set on po, so the caller's object carries its new
		// key; it is also returned.
		long id = getTableNextID(Transaction.getConnection(), "APPLICATIONSERVER");
		int index = 1;
		stmt.setLong(index++, id);
		po.setID(id);
		stmt.setString(index++, po.getServerName());
		stmt.setInt(index++, po.getServerPort());
		// ACTIVE is stored as Y or N.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setString(index++, po.getHardwareKey());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ApplicationServer po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, po.getServerName());
		stmt.setInt(index++, po.getServerPort());
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setString(index++, po.getHardwareKey());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, po.getID());
		// An update that finds no row for the ID raises NO_DATA_FOUND, as a missing row does in
		// loadInfo.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ApplicationServer po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is not caught here, so it reaches the caller as an SQLException with
			// NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readServer(rs, po);
		} finally {
			// The statement belongs to the caller, so only the result set is closed here.
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills the object it is given and returns it, so callers can pass a new ApplicationServer
	 * inline.
	 */
	private static ApplicationServer readServer(ResultSet rs, ApplicationServer server) throws SQLException {
		int index = 1;
		server.setID(rs.getLong(index++));
		server.setServerName(rs.getString(index++));
		server.setServerPort(rs.getInt(index++));
		// Only an exact "Y" reads as active; "y", "N" or null all read as inactive, unlike isYes,
		// which ignores case.
		server.setActive("Y".equals(rs.getString(index++)));
		server.setHardwareKey(rs.getString(index++));
		server.setSystemUserID(rs.getLong(index++));
		server.setTimestamp(rs.getTimestamp(index++));
		return server;
	}

	@Override
	public ArrayList<ApplicationServer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ApplicationServer> servers = new ArrayList<>();
		try {
			// The always-true "0 = 0" lets the optional condition be appended with " and " without
			// checking whether it is the first.
			String sql = SELECT_SERVER + " where 0 = 0";
			// A null criteria object, or a criteria object that yields no condition, lists every
			// server.
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by SERVERNAME, SERVERPORT");
			// Variables are bound only when the condition was appended, because without it the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				servers.add(readServer(rs, new ApplicationServer()));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return servers;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The property is matched in any case: "serverPort" gives SERVERPORT, and both "id" and
		// "applicationServer_id" give APPLICATIONSERVER_ID; any other name throws
		// IllegalArgumentException.
		switch (property.toUpperCase()) {
		case "ACTIVE":
			return "ACTIVE";
		case "SERVERNAME":
			return "SERVERNAME";
		case "SERVERPORT":
			return "SERVERPORT";
		case "HARDWAREKEY":
			return "HARDWAREKEY";
		case "APPLICATIONSERVER_ID":
		case "ID":
			return "APPLICATIONSERVER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Fills applicationServerPers, whose server name and port are set, with the registration of
	 * that server; its ID stays -1 when the server is not registered.
	 */
	@Override
	public void getRegisteredServer(PersistentObject applicationServerPers) throws ServerArchipelException {
		ApplicationServer server = (ApplicationServer) applicationServerPers;
		ApplicationServer registered = getRegisteredServer(server.getServerName(), server.getServerPort());
		if (registered == null) {
			// An ID of -1 marks the server as not registered; its other fields are left as they
			// were.
			server.setID(-1);
			return;
		}
		server.setID(registered.getID());
		// The stored name replaces the given one, so a lookup with "app01" on a row holding
		// "APP01" leaves "APP01"; the port is not copied because the match already requires it to
		// be equal.
		server.setServerName(registered.getServerName());
		server.setActive(registered.isActive());
		server.setHardwareKey(registered.getHardwareKey());
		server.setSystemUserID(registered.getSystemUserID());
		server.setTimestamp(registered.getTimestamp());
	}

	/**
	 * The registration of the server with the given host name (in any case) and port, or null when
	 * it is not registered.
	 */
	@Override
	public ApplicationServer getRegisteredServer(String serverName, int serverPort) throws ServerArchipelException {
		// A null name gives null without a query.
		if (serverName == null) {
			return null;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Upper-casing both sides makes the name match in any case; if several rows match, the
			// one with the lowest ID is returned.
			stmt = Transaction.getConnection().prepareStatement(SELECT_SERVER + " where upper(SERVERNAME) = ? and SERVERPORT = ? order by APPLICATIONSERVER_ID");
			stmt.setString(1, serverName.toUpperCase());
			stmt.setInt(2, serverPort);
			rs = stmt.executeQuery();
			return rs.next() ? readServer(rs, new ApplicationServer()) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only if the handler returns instead of throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void updateServerTimestamp(long applicationServerIdx) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Only TIMESTAMP changes; SYSTEMUSER_ID keeps its value, and a missing ID updates
			// nothing without an error.
			stmt = Transaction.getConnection().prepareStatement("update APPLICATIONSERVER set TIMESTAMP = ? where APPLICATIONSERVER_ID = ?");
			stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(2, applicationServerIdx);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updateApplicationServerHardwareKey(long applServerId, String hardwareKey) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update APPLICATIONSERVER set HARDWAREKEY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where APPLICATIONSERVER_ID = ?");
			stmt.setString(1, hardwareKey);
			// The user comes from the base class, not from a parameter.
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, applServerId);
			// Raised inside the try block, so a missing row goes through the same handler as a
			// driver error.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The active application servers, each as host name:port.
	 */
	@Override
	public List<String> getActiveApplicationServers() throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<String> servers = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select SERVERNAME, SERVERPORT from APPLICATIONSERVER where ACTIVE = ? order by SERVERNAME, SERVERPORT");
			stmt.setString(1, "Y");
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each entry joins name and port, for example SERVERNAME "srv1" and SERVERPORT
				// 8080 give "srv1:8080".
				servers.add(rs.getString(1) + ":" + rs.getInt(2));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return servers;
	}

	// ---- the settings of the database

	/**
	 * All settings, by their code.
	 */
	private Map<String, String> readSettings(Connection con) throws SQLException {
		// The map is keyed by CODE, so if the same code had two rows, the one read last would win.
		// A code without a row gives null, which isYes turns into false and toInt into 0.
		Map<String, String> settings = new HashMap<>();
		// The resources close both the statement and the result set; the connection stays open for
		// the transaction.
		try (PreparedStatement stmt = con.prepareStatement("select CODE, SETTINGVALUE from APPLICATION_SETTINGS"); ResultSet rs = stmt.executeQuery()) {
			while (rs.next()) {
				settings.put(rs.getString(1), rs.getString(2));
			}
		}
		return settings;
	}

	/**
	 * Sets the setting code to value, adding its row when it has none.
	 */
	private void writeSetting(Connection con, String code, String value) throws SQLException {
		// The update and a possible insert share one timestamp and one user.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		long sysUserID = getSysUserID();
		try (PreparedStatement update = con.prepareStatement("update APPLICATION_SETTINGS set SETTINGVALUE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CODE = ?")) {
			update.setString(1, value);
			update.setLong(2, sysUserID);
			update.setTimestamp(3, now);
			update.setString(4, code);
			// When the update changes a row, the setting exists and the insert is skipped; only a
			// code without a row reaches the insert.
			if (update.executeUpdate() > 0) {
				return;
			}
		}
		try (PreparedStatement insert = con.prepareStatement("insert into APPLICATION_SETTINGS (CODE, SETTINGVALUE, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?)")) {
			insert.setString(1, code);
			insert.setString(2, value);
			insert.setLong(3, sysUserID);
			insert.setTimestamp(4, now);
			insert.executeUpdate();
		}
	}

	private static boolean isYes(Map<String, String> settings, String code) {
		// The constant comes first, so a missing setting (null) gives false instead of an
		// exception; "y" and "Y" both give true.
		return "Y".equalsIgnoreCase(settings.get(code));
	}

	private static int toInt(Map<String, String> settings, String code) {
		String value = settings.get(code);
		// A missing or empty setting gives 0; " 12 " is trimmed and gives 12, while "x1" is logged
		// and gives 0.
		if (ABSStringUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "The setting " + code + " is not a number: " + value);
			return 0;
		}
	}

	private static String yesNo(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * The settings of the database; the customer locale is that of the server language.
	 */
	@Override
	public DatabaseSettings getDatabaseSettings() throws ServerArchipelException {
		DatabaseSettings databaseSettings = new DatabaseSettings();
		try {
			Map<String, String> settings = readSettings(Transaction.getConnection());
			databaseSettings.setDatabaseSettingsCode(settings.get(SETTING_CUSTOMER_CODE));
			databaseSettings.setDatabaseSettingsServerLanCode(settings.get(SETTING_SERVER_LANGUAGE));
			databaseSettings.setDatabaseSettingsMenuLanCode(settings.get(SETTING_MENU_LANGUAGE));
			databaseSettings.setDatabaseSettingsReferenceYear(toInt(settings, SETTING_REFERENCE_YEAR));
			databaseSettings.setDatabaseSettingsReferenceWeek(toInt(settings, SETTING_REFERENCE_WEEK));
			// The home page is set only when the setting exists, so otherwise the default of
			// DatabaseSettings stays.
			if (settings.get(SETTING_HOME_PAGE) != null) {
				databaseSettings.setDatabaseSettingsABSHomePage(settings.get(SETTING_HOME_PAGE));
			}
			databaseSettings.setDatabaseSettingsOverAllUniqueGarmentID(isYes(settings, SETTING_OVERALL_UNIQUE_GARMENT_ID));
			databaseSettings.setDatabaseSettingsOverAllUniqueResidentialID(isYes(settings, SETTING_OVERALL_UNIQUE_RESIDENTIAL_ID));
			databaseSettings.setDatabaseSettingsLocale(settings.get(SETTING_LOCALE));
			databaseSettings.setDatabaseSettingsTimeZone(settings.get(SETTING_TIME_ZONE));
			databaseSettings.setDatabaseSettingsPrintLabelsDirectly(isYes(settings, SETTING_PRINT_LABELS_DIRECTLY));
			databaseSettings.setDatabaseSettingsEnvironmentName(settings.get(SETTING_ENVIRONMENT_NAME));
			databaseSettings.setDatabaseSettingsEnvironmentStage(settings.get(SETTING_ENVIRONMENT_STAGE));
			databaseSettings.setDatabaseSettingsTablespaceName(settings.get(SETTING_INDEX_TABLESPACE));
			databaseSettings.setDatabaseSettingsDataTblspaceName(settings.get(SETTING_DATA_TABLESPACE));
			databaseSettings.setDatabaseSettingsNlsTerritory(settings.get(SETTING_NLS_TERRITORY));
			databaseSettings.setScansLoggingEnabled(isYes(settings, SETTING_SCANS_LOGGING));
			String serverLanguage = settings.get(SETTING_SERVER_LANGUAGE);
			// An empty or missing server language leaves the customer locale null instead of
			// passing an empty code to getLocale.
			databaseSettings.setCustomerLocale(ABSStringUtils.isEmpty(serverLanguage) ? null : ABSStringUtils.getLocale(serverLanguage));
		} catch (SQLException ex) {
			// If the handler returns, the settings object is returned with whatever was filled
			// before the failure.
			ExceptionHandlerServer.handle(ex);
		}
		return databaseSettings;
	}

	@Override
	public DatabaseSettingsLoggingInfo retrieveDatabaseLoggingSettings() throws SQLException {
		// Unlike getDatabaseSettings, an SQLException is not handled here but reaches the caller.
		Map<String, String> settings = readSettings(Transaction.getConnection());
		DatabaseSettingsLoggingInfo info = new DatabaseSettingsLoggingInfo();
		info.setLogDBSessionAppServer(isYes(settings, SETTING_LOG_DB_SESSION_APP_SERVER));
		info.setLogDBSessionRepServer(isYes(settings, SETTING_LOG_DB_SESSION_REP_SERVER));
		info.setLogStackTraceAppServer(isYes(settings, SETTING_LOG_STACK_TRACE_APP_SERVER));
		info.setLogStackTraceRepServer(isYes(settings, SETTING_LOG_STACK_TRACE_REP_SERVER));
		return info;
	}

	/**
	 * Stores the logging settings; a failure is logged only.
	 */
	@Override
	public void updateDatabaseLoggingSettings(DatabaseSettingsLoggingInfo dbLogSettings) {
		// A null argument writes nothing.
		if (dbLogSettings == null) {
			return;
		}
		try {
			Connection con = Transaction.getConnection();
			// The four codes are written in order; if one write fails, the later ones are skipped,
			// while the earlier ones have already been executed on the transaction's connection.
			writeSetting(con, SETTING_LOG_DB_SESSION_APP_SERVER, yesNo(dbLogSettings.isLogDBSessionAppServer()));
			writeSetting(con, SETTING_LOG_DB_SESSION_REP_SERVER, yesNo(dbLogSettings.isLogDBSessionRepServer()));
			writeSetting(con, SETTING_LOG_STACK_TRACE_APP_SERVER, yesNo(dbLogSettings.isLogStackTraceAppServer()));
			writeSetting(con, SETTING_LOG_STACK_TRACE_REP_SERVER, yesNo(dbLogSettings.isLogStackTraceRepServer()));
		} catch (SQLException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error updating Database(Logging)Settings!");
		}
	}

	/**
	 * Stores the environment of the database (production, demo, test, support, development); a
	 * failure is logged only.
	 */
	@Override
	public void updateDatabaseEnvironmentSetting(String databaseEnv) {
		try {
			writeSetting(Transaction.getConnection(), SETTING_ENVIRONMENT_STAGE, databaseEnv);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error updating the database environment setting!");
		}
	}

	/**
	 * @return the value of the setting, or null when it is not set
	 */
	@Override
	public Object getGlobalSettingsValue(String code) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select SETTINGVALUE from APPLICATION_SETTINGS where CODE = ?");
			stmt.setString(1, code);
			rs = stmt.executeQuery();
			// The value is a String returned as Object; checkDatabaseSettingsNlsTerritory casts it
			// back.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Compares the NLS territory of the database session with the one the settings ask for and
	 * logs a difference, since the formats of numbers and dates follow it. Nothing is checked when
	 * the settings ask for none; a failure is logged only.
	 */
	@Override
	public void checkDatabaseSettingsNlsTerritory() {
		try {
			String wanted = (String) getGlobalSettingsValue(SETTING_NLS_TERRITORY);
			if (ABSStringUtils.isEmpty(wanted)) {
				return;
			}
			List<String> territories = getNLSTerritory();
			// An empty list covers both a failed read, which getNLSTerritory only logs, and a
			// session without that parameter.
			if (territories.isEmpty()) {
				ExceptionHandlerServer.addToLog("The NLS territory of the database could not be read; the settings ask for " + wanted + ".");
			} else if (!territories.get(0).equalsIgnoreCase(wanted.trim())) {
				ExceptionHandlerServer.addToLog("The NLS territory of the database is " + territories.get(0) + ", the settings ask for " + wanted
						+ ": numbers and dates may be formatted wrongly.");
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error checking the NLS territory of the database!");
		}
	}

	/**
	 * The NLS territory of the database session; empty when it can't be read.
	 */
	@Override
	public ArrayList<String> getNLSTerritory() {
		ArrayList<String> territories = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// NLS_SESSION_PARAMETERS is an Oracle view that gives the value for the current
			// session.
			stmt = Transaction.getConnection().prepareStatement("select VALUE from NLS_SESSION_PARAMETERS where PARAMETER = ?");
			stmt.setString(1, "NLS_TERRITORY");
			rs = stmt.executeQuery();
			while (rs.next()) {
				territories.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			// Logged only, so the caller receives an empty list rather than an exception.
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error reading the NLS territory of the database!");
		} finally {
			DbUtils.close(rs, stmt);
		}
		return territories;
	}

	@Override
	public void testDatabaseConnection() throws SQLException {
		// An exception from preparing or running the query reaches the caller, and that is the
		// signal of failure; the result of next is ignored.
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select 1 from DUAL"); ResultSet rs = stmt.executeQuery()) {
			rs.next();
		}
	}

	// ---- languages and plants by their code

	/**
	 * @return the language of the customer with the code, or null when there is none
	 */
	@Override
	public Language getLanguage(String languageCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select LANGUAGE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from LANGUAGES where CODE = ? order by LANGUAGE_ID");
			stmt.setString(1, languageCode);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			Language language = new Language(rs.getLong(1));
			language.setCode(rs.getString(2));
			language.setDescription(rs.getString(3));
			language.setSystemUserID(rs.getLong(4));
			language.setTimestamp(rs.getTimestamp(5));
			return language;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the plant with the code (its ID and code), or null when there is none
	 */
	@Override
	public Plant getPlant(String plantCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select PLANT_ID, CODE from PLANT where CODE = ?");
			stmt.setString(1, plantCode);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			// Only the ID and code are read; the other fields of the plant stay unset.
			Plant plant = new Plant(rs.getLong(1));
			plant.setCode(rs.getString(2));
			return plant;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// ---- members that nothing calls yet

	/**
	 * The active application servers of the cluster in the order of their sequence in it.
	 */
	@Override
	public ArrayList<ApplicationServer> getAllAvailableApplicationServersForCluster(int clusterId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ApplicationServer> servers = new ArrayList<>();
		try {
			// EXISTS gives each active server of the cluster once, even if it is listed more than
			// once. The servers are ordered by their lowest SEQUENCE in the cluster, then by ID: A
			// with sequence 2 and B with sequence 1 come as B, A.
			stmt = Transaction.getConnection().prepareStatement(SELECT_SERVER + " S where S.ACTIVE = 'Y' and exists (select 1 from APPSERVERCLUSTERCONTENT ASCC"
					+ " where ASCC.APPSERVERCLUSTER_ID = ? and ASCC.APPLICATIONSERVER_ID = S.APPLICATIONSERVER_ID) order by (select min(ASCC.SEQUENCE)"
					+ " from APPSERVERCLUSTERCONTENT ASCC where ASCC.APPSERVERCLUSTER_ID = ? and ASCC.APPLICATIONSERVER_ID = S.APPLICATIONSERVER_ID), S.APPLICATIONSERVER_ID");
			// The cluster ID is bound twice because it appears in both the EXISTS and the ordering
			// subquery.
			stmt.setLong(1, clusterId);
			stmt.setLong(2, clusterId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				servers.add(readServer(rs, new ApplicationServer()));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return servers;
	}

	@Override
	public long getResult(String query) throws ServerArchipelException {
		throw new UnsupportedOperationException("getResult");
	}

	@Override
	public ArrayList<DTODBDatabaseConsistencyCheck> getDBConsistencyCheck() throws ServerArchipelException {
		throw new UnsupportedOperationException("getDBConsistencyCheck");
	}

	@Override
	public VersionDto fillDatabaseVersion() throws SQLException, ServerArchipelException {
		throw new UnsupportedOperationException("fillDatabaseVersion");
	}

	@Override
	public VersionDto fillOracleVersion() throws ServerArchipelException, SQLException {
		throw new UnsupportedOperationException("fillOracleVersion");
	}

	@Override
	public Language getLanguageFromHiddenTable(String languageCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLanguageFromHiddenTable");
	}

	@Override
	public Address getFirstAddress() throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstAddress");
	}

	@Override
	public Country getFirstCountry() throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstCountry");
	}

	@Override
	public void setInactivePlants(LicInfo licInfo) throws ServerArchipelException {
		throw new UnsupportedOperationException("setInactivePlants");
	}

	@Override
	public SysUserProfile getFirstSysUserID() throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstSysUserID");
	}

	@Override
	public String getMessageAtLogin() throws ServerArchipelException, SQLException {
		throw new UnsupportedOperationException("getMessageAtLogin");
	}

	@Override
	public Workstation getExistingWorkstation(String workstationCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExistingWorkstation");
	}

	@Override
	public ArrayList<DTOBusinessUnit> getAllBusinessUnitsForLogin(List<Long> allowedBusinessUnits) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBusinessUnitsForLogin");
	}

	@Override
	public ArrayList<DTOCode> getAllWorkstationsForLogin() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWorkstationsForLogin");
	}

	@Override
	public void fillTimezoneInPlantTable(String timezone) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillTimezoneInPlantTable");
	}

	@Override
	public void updateWithInactiveDialogsThatDoNotHaveLicense(boolean fillInactiveWPanelDialogs, StringBuilder inactiveDialogsFiles)
			throws ServerArchipelException, SQLException {
		throw new UnsupportedOperationException("updateWithInactiveDialogsThatDoNotHaveLicense");
	}

	@Override
	public void deleteFromFlagOptions() throws SQLException {
		throw new UnsupportedOperationException("deleteFromFlagOptions");
	}

	@Override
	public long getNumberOfLines(String tableName, String fieldName, Object criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfLines");
	}

	@Override
	public long getIDByCode(String tableName, String columnNameIndex, int relationshipType, String[] fieldsName, Object[] criteria,
			Object[] orderSpecification) throws ServerArchipelException {
		throw new UnsupportedOperationException("getIDByCode");
	}

	@Override
	public long getFirstID(String tableName, String columnID, String fieldName, Object criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstID");
	}

	@Override
	public int updateColumns(String tableName, String columnIDX, long idxValue, HashMap<String, Object> fieldValues) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateColumns");
	}

	@Override
	public long getIDByCode(String tableName, String columnNameIndex, int relationshipType, String[] fieldsName, Object[] criteria,
			boolean caseSensitive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getIDByCode");
	}

	@Override
	public long getIdByCode(String tableName, String columnNameForRet, int relationshipType, String[] fieldsName, Object[] criteria)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getIdByCode");
	}

	@Override
	public Object getObjectByCode(String tableName, String columnNameForRet, int criteriaType, String[] fieldsName, Object[] criteria)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getObjectByCode");
	}

	@Override
	public void deleteAllApplicationServersWithDummyKey() throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteAllApplicationServersWithDummyKey");
	}

	@Override
	public <T> T getObjectByCode(String tableName, String columnNameForRet, int relationshipType, String[] fieldsName, Object[] criteria,
			Class<T> tClass) throws ServerArchipelException {
		throw new UnsupportedOperationException("getObjectByCode");
	}
}
