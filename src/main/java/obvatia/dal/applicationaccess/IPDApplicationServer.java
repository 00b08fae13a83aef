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
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.dto.plant.DTOBusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.license.LicInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Perspective View. Persistence Delegate Interface for ApplicationServer.
 * <br /><br />
 * <u>Business description:</u><br />
 * When it comes to Archipel functionality, servers play important roles in the application.
 * One server is called the data server, which keeps an overview of all connecting users:
 * Archipel user, their ID, select business unit ID associated with a certain server ID,
 * workstation ID, application startup time and last active time.
 * Archipel makes use of broadcasting technology to distribute messages on the servers and to the clients.
 * To make this possible, it is required to register the available Archipel servers in the database
 * when they are starting up. After registration the servers are available in the hosts table,
 * together with their IP address and host name.
 * <br /><br />
 * <u>Functional description:</u><br />
 * {@code obvatia.bl.applicationaccess.ApplicationServer}
 * <br /><br />
 *
 * @see obvatia.bl.applicationaccess.ApplicationServer
 * @see obvatia.dal.IPersistenceDelegate
 */
public interface IPDApplicationServer extends IPersistenceDelegate<ApplicationServer> {

    /**
     * Load all available application servers for a cluster.
     *
     * @param clusterId Cluster ID.
     * @return ArrayList of ApplicationServer.
     * @throws ServerArchipelException
     */
    public ArrayList<ApplicationServer> getAllAvailableApplicationServersForCluster(int clusterId) throws ServerArchipelException;

    /**
     * Returns an ApplicationServer containing the registration data for this host.
     *
     * @param applicationServerPers {@link ApplicationServer} current application server
     * @throws ServerArchipelException
     */
    void getRegisteredServer(PersistentObject applicationServerPers) throws ServerArchipelException;

    /**
     * Returns an ApplicationServer containing the registration data for this server.
     *
     * @param serverName Host name of the server.
     * @param serverPort  Port of the server.
     * @throws ServerArchipelException
     */
    ApplicationServer getRegisteredServer(String serverName, int serverPort) throws ServerArchipelException;

    /**
     * Get result for given query.
     *
     * @param query query defined for PL/SQL function
     * @return ID or SYSDATE
     * @throws ServerArchipelException
     */
    long getResult(String query) throws ServerArchipelException;

    /**
     * Update the time stamp of the application server.
     *
     * @param applicationServerIdx applicationServerIdx
     * @throws ServerArchipelException
     */
    void updateServerTimestamp(long applicationServerIdx) throws ServerArchipelException;

    /**
     * Collection of table and column combinations, depending on database getServerType.
     *
     * @return Collection of DTODBDatabaseConsistencyCheck.
     * @throws ServerArchipelException
     */
    ArrayList<DTODBDatabaseConsistencyCheck> getDBConsistencyCheck() throws ServerArchipelException;

    /**
     * Returns a VersionDto containing database build version, database build date and database revision date.
     *
     * @return VersionDto
     * @throws SQLException
     * @throws ServerArchipelException
     */
    VersionDto fillDatabaseVersion() throws SQLException, ServerArchipelException;

    /**
     * Get Oracle version information.
     *
     * @return VersionDto containing the version details.
     * @throws ServerArchipelException
     * @throws SQLException
     */
    VersionDto fillOracleVersion() throws ServerArchipelException, SQLException;

    /**
     * Load language based on code.
     *
     * @param languageCode language code to be used to retrieve the language
     * @return Language loaded
     * @throws ServerArchipelException
     */
    Language getLanguageFromHiddenTable(String languageCode) throws ServerArchipelException;

    /**
     * Load language based on code.
     *
     * @param languageCode Code to be found
     * @return Language
     * @throws ServerArchipelException
     */
    Language getLanguage(String languageCode) throws ServerArchipelException;

    /**
     * Load existing plant based on plant code.
     *
     * @param plantCode plant code to be used to retrieve the plant
     * @return Plant loaded
     * @throws ServerArchipelException
     */
    Plant getPlant(String plantCode) throws ServerArchipelException;

    /**
     * Retrieve a record from the database table ADDRESSES.
     *
     * @return Address
     * @throws ServerArchipelException
     */
    Address getFirstAddress() throws ServerArchipelException;

    /**
     * Retrieve a record from the database table COUNTRIES.
     *
     * @return Country
     * @throws ServerArchipelException
     */
    Country getFirstCountry() throws ServerArchipelException;

    /**
     * Retrieve plants from database that are not active and are not in the license.
     *
     * @param licInfo license info
     * @throws ServerArchipelException
     */
    void setInactivePlants(LicInfo licInfo) throws ServerArchipelException;

    /**
     * Retrieve a record from the database table SYS_USER.
     *
     * @return SysUserProfile
     * @throws ServerArchipelException
     */
    SysUserProfile getFirstSysUserID() throws ServerArchipelException;

    /**
     * Fill the NLS_TERRITORY for current database connection.
     */
    void checkDatabaseSettingsNlsTerritory();

    /**
     * Retrieve NLS_TERRITORY from database.
     *
     * @return ArrayList of String
     */
    ArrayList<String> getNLSTerritory();

    /**
     * Get Archipel message to be displayed after login.
     *
     * @return Archipel Message
     * @throws ServerArchipelException if exception occurs during select query
     * @throws SQLException            if an exception occurred while checking if AB_SYS_MESSAGES exists
     */
    String getMessageAtLogin() throws ServerArchipelException, SQLException;

    /**
     * Load workstation. The purpose of this method is to retrieve always the workstation code
     * without wild chars valid at the moment of login, at startup the workstation.
     *
     * @param workstationCode workstation code us as filter to retrieve the workstation information
     * @return {@link Workstation} workstation loaded
     * @throws ServerArchipelException if sql exception occurred at select query
     */
    Workstation getExistingWorkstation(String workstationCode) throws ServerArchipelException;

    /**
     * Load all business units for login form.
     *
     * @param allowedBusinessUnits Filter of business units retrieved
     * @return Collection of BusinessUnit objects
     * @throws ServerArchipelException
     */
    ArrayList<DTOBusinessUnit> getAllBusinessUnitsForLogin(List<Long> allowedBusinessUnits) throws ServerArchipelException;

    /**
     * Load all workstations for login form.
     *
     * @return Collection of Workstation objects
     * @throws ServerArchipelException
     */
    ArrayList<DTOCode> getAllWorkstationsForLogin() throws ServerArchipelException;

    /**
     * Update APPLICATION_SETTINGS table with information about dbManager environment.
     * @param databaseEnv database enviroinment setting (production, demo, test, support, development)
     */
    void updateDatabaseEnvironmentSetting(String databaseEnv);

    /**
     * Unlike most methods here, this one throws a raw SQLException rather than wrapping it in
     * ServerArchipelException, so callers must handle JDBC errors themselves. It returns nothing,
     * so a successful check shows only as the call completing without an exception.
     */
    public void testDatabaseConnection() throws SQLException;

    /**
     * Update APPLICATION_SETTINGS table with the DatabaseSettingsLoggingInfo.
     *
     * @param dbLogSettings database settings respective logging informations sent from dbManager
     */
    void updateDatabaseLoggingSettings(DatabaseSettingsLoggingInfo dbLogSettings);

    /**
     * Update TIMEZONE column from PLANT table.
     *
     * @param timezone the time zone
     * @throws ServerArchipelException exception
     */
    void fillTimezoneInPlantTable(String timezone) throws ServerArchipelException;

    /**
     * Update INACTIVE_DIALOGS value from PLANT table based on dialogs used from license.
     *
     * @param fillInactiveWPanelDialogs 'true' if need to add inactive W_PANEL dialogs, false otherwise
     * @param inactiveDialogsFiles      path where to write the excel sheets
     * @throws ServerArchipelException  SQL Exception
     * @throws SQLException             SQL Exception
     */
    void updateWithInactiveDialogsThatDoNotHaveLicense(boolean fillInactiveWPanelDialogs, StringBuilder inactiveDialogsFiles) throws ServerArchipelException, SQLException;

    /**
     * Delete from FLAG_OPTIONS records having DIALOG_ID not in (SELECT DIALOG_ID FROM DIALOGS).
     *
     * @throws SQLException SQL Exception
     */
    void deleteFromFlagOptions() throws SQLException;

    /**
     * Loads the database settings as one object and reports any failure as
     * ServerArchipelException. Compare retrieveDatabaseLoggingSettings, which reads related
     * settings but throws SQLException instead, so the two need different error handling in
     * callers.
     */
    DatabaseSettings getDatabaseSettings() throws ServerArchipelException;

    /**
     * Read counterpart of updateDatabaseLoggingSettings, which takes the same
     * DatabaseSettingsLoggingInfo type. The read declares SQLException while the update declares
     * no checked exception at all, so only the read forces callers to handle database errors.
     */
    DatabaseSettingsLoggingInfo retrieveDatabaseLoggingSettings() throws SQLException;

    /**
     * Computes the number of records that exist in a certain table for the given criteria.
     *
     * @param tableName The table name.
     * @param fieldName The field name.
     * @param criteria  The criteria. If the table does not have a field with this value,
     *                  then the fieldName must be null.
     * @return Value determining the number of records that exist in the specified table that matches the given criteria.
     * @throws ServerArchipelException Exception is thrown on error.
     */
    long getNumberOfLines(String tableName, String fieldName, Object criteria) throws ServerArchipelException;

    /**
     * Load record IDX from given table, with criteria
     *
     * @param tableName          Name of the table.
     * @param columnNameIndex    Name of the column having the IDX field.
     * @param relationshipType   Type of the search criteria.
     * @param fieldsName         Array of field names.
     * @param criteria           Array of values for the respective field names to search after.
     * @param orderSpecification Order specification.
     * @return IDX value. If more than one record is selected, then throws Exception.
     * @throws ServerArchipelException Exception is thrown on error.
     */
    long getIDByCode(String tableName, String columnNameIndex, int relationshipType, String[] fieldsName, Object[] criteria, Object[] orderSpecification) throws ServerArchipelException;

    /**
     * Load first record IDX from given table, with criteria
     *
     * @param tableName Name of the table.
     * @param columnID  Name of the column having the IDX field.
     * @param fieldName Name of the field to search after.
     * @param criteria  The value to search after.
     * @return IDX value. The first encountered record is returned, without taking into account the order by.
     * @throws ServerArchipelException Exception is thrown on error.
     */
    long getFirstID(String tableName, String columnID, String fieldName, Object criteria) throws ServerArchipelException;

    /**
     * Update data from a certain table.
     * Expecting field name follows by field value.
     *
     * @param tableName   Name of the table.
     * @param columnIDX   Name of the column having the IDX field.
     * @param idxValue    Idx value that must exist in the table.
     * @param fieldValues Map of fields names and field values to be set.
     * @return Number of updated records.
     * @throws ServerArchipelException Exception is thrown on error or if no record is updated.
     */
    int updateColumns(String tableName, String columnIDX, long idxValue, HashMap<String, Object> fieldValues) throws ServerArchipelException;

    /**
     * Load record IDX from given table, with criteria
     *
     * @param tableName        Name of the table
     * @param columnNameIndex  Name of the column having the IDX field.
     * @param relationshipType Type of the search criteria.
     * @param fieldsName       Array of field names.
     * @param criteria         Array of values for the respective field names to search after.
     * @param caseSensitive    If true, will use case-sensitive search for the string fields...
     * @return IDX value. If more than one record is selected, then throws Exception.
     * @throws ServerArchipelException Exception thrown on error.
     */
    long getIDByCode(String tableName, String columnNameIndex, int relationshipType, String[] fieldsName, Object[] criteria, boolean caseSensitive) throws ServerArchipelException;

    /**
     * Load record IDX from given table, with criteria
     *
     * @param tableName        Name of the table
     * @param columnNameForRet Name of the searched column.
     * @param relationshipType Type of the search criteria.
     * @param fieldsName       Array of field names.
     * @param criteria         Array of values for the respective field names to search after.
     * @return IDX value.
     * @throws ServerArchipelException Exception is thrown on error.
     */
    long getIdByCode(String tableName, String columnNameForRet, int relationshipType, String[] fieldsName, Object[] criteria) throws ServerArchipelException;

    /**
     * Returns object value for a field for a given table, with criteria
     *
     * @param tableName        Name of the table
     * @param columnNameForRet Name of the searched column.
     * @param criteriaType     Type of the search criteria.
     * @param fieldsName       Array of field names.
     * @param criteria         Array of values for the respective field names to search after.
     * @return Object value. If more than one record is selected, then throws Exception. If record does not exist, return null
     * @throws ServerArchipelException Exception is thrown on error.
     */
    Object getObjectByCode(String tableName, String columnNameForRet, int criteriaType, String[] fieldsName, Object[] criteria)
            throws ServerArchipelException;

    /**
     * Get global settings value
     *
     * @param code    application settings code
     * @return application settings value
     * @throws ServerArchipelException exception
     */
    Object getGlobalSettingsValue(String code) throws ServerArchipelException;

    /**
     * Get all active application servers from Hosts table.
     *
     * @return List<String> of active application servers cod ids
     * @throws ServerArchipelException Server Access Exception
     */
    List<String> getActiveApplicationServers() throws ServerArchipelException;

    /**
     * Takes no parameters, so it acts on every application server registration that matches, not
     * on one server. Calling it from a single server's startup or shutdown path therefore affects
     * the registrations of all servers, not just the caller's own.
     */
    void deleteAllApplicationServersWithDummyKey() throws ServerArchipelException;

    /**
     * Targets a single registration by applServerId, unlike
     * deleteAllApplicationServersWithDummyKey, which acts on all matching registrations. The key
     * is passed as a plain String, and the signature imposes no format or null rule on it.
     */
    void updateApplicationServerHardwareKey(long applServerId, String hardwareKey) throws ServerArchipelException;

    <T> T getObjectByCode(String tableName, String columnNameForRet, int relationshipType, String[] fieldsName, Object[] criteria,
                          Class<T> tClass) throws ServerArchipelException;
}
