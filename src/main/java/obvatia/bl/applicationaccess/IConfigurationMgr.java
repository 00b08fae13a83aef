/*
 * Declares the configuration manager's operations, extending IGenericManager, with no
 * implementation here. Most entities get the same set of calls: a get by ID that returns a bare
 * PersistentObject the caller must cast, an add that takes the typed object and returns a long, an
 * update, a delete by ID, and a get-all by SelectionCriteria or by workstation ID. All but four
 * methods declare ServerArchipelException; getDBSid, getDBUser, getClientGoogleApiKey and
 * getJxBrowserLicenseKey do not, so callers need no handler for them. Several lists are returned
 * as a raw ArrayList or List, so the compiler does not check their element types.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IGenericManager;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.bl.uhf.WorkstationUHFReader;
import obvatia.dto.applicationaccess.WorkstationDetailsDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations of the configuration manager: system settings, workstations with their devices,
 * printers and form print configurations, unique ID ranges, application servers and peak users.
 */
public interface IConfigurationMgr extends IGenericManager {

	ArrayList getAllSettingGroups() throws ServerArchipelException;
	/**
	 * Looks a setting up by plant ID and name and returns it as a PersistentObject;
	 * updateSystemSetting takes the same untyped form.
	 */
	PersistentObject getSystemSetting(long plantID, String settingName) throws ServerArchipelException;
	void updateSystemSetting(PersistentObject po) throws ServerArchipelException;
	/**
	 * Returns a typed list, unlike getAllSettingGroups above it, and takes plant, group and name
	 * filters plus a boolean flag for the current plant.
	 */
	ArrayList<SystemSetting> getAllSystemSettings(long plantID, String groupName, String name, boolean shouldExcludeCurrentPlant) throws ServerArchipelException;
	/**
	 * Returns a PersistentObject, while the getWorkstation overloads by code below return a
	 * Workstation; which one runs depends only on the argument type.
	 */
	PersistentObject getWorkstation(long id) throws ServerArchipelException;
	long addWorkstation(Workstation obj) throws ServerArchipelException;
	void updateWorkstation(Workstation obj) throws ServerArchipelException;
	void deleteWorkstation(long id) throws ServerArchipelException;
	List<Workstation> getAllWorkstations(SelectionCriteria sc) throws ServerArchipelException;
	String getCompanyShortName() throws ServerArchipelException;
	long getGarmentDispenserLicenses(String plantCode) throws ServerArchipelException;
	PersistentObject getComportConfiguration(long id) throws ServerArchipelException;
	long addComportConfiguration(ComportConfiguration obj) throws ServerArchipelException;
	void updateComportConfiguration(ComportConfiguration obj) throws ServerArchipelException;
	void deleteComportConfiguration(long id) throws ServerArchipelException;
	ArrayList getAllComportConfigurations(SelectionCriteria sc) throws ServerArchipelException;
	PersistentObject getSerialDevice(long id) throws ServerArchipelException;
	long addSerialDevice(SerialDevice obj) throws ServerArchipelException;
	void updateSerialDevice(SerialDevice obj) throws ServerArchipelException;
	void deleteSerialDevice(long id) throws ServerArchipelException;
	ArrayList getAllSerialDevices(SelectionCriteria sc) throws ServerArchipelException;
	String getCompanyCodeAndLanguage() throws ServerArchipelException;
	Workstation getWorkstation(String code) throws ServerArchipelException;
	/**
	 * Adds a flag to the lookup by code; the one-argument form does not say which flag value it
	 * uses.
	 */
	Workstation getWorkstation(String code, boolean searchSettingsByComputerName) throws ServerArchipelException;
	ArrayList getSignalsComponentsPerCurrentWS() throws ServerArchipelException;
	ArrayList getSignalsComponentsPerWS(long workstationID) throws ServerArchipelException;
	PersistentObject getUniqueIdConfiguration(long id) throws ServerArchipelException;
	long addUniqueIdConfiguration(UniqueIdConfiguration obj) throws ServerArchipelException;
	void updateUniqueIdConfiguration(UniqueIdConfiguration obj) throws ServerArchipelException;
	void deleteUniqueIdConfiguration(long id) throws ServerArchipelException;
	ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations(SelectionCriteria sc) throws ServerArchipelException;
	/**
	 * Range bounds are passed as Strings, not numbers. This check also takes a business unit ID
	 * and returns a raw list, while existsRangesOverlapForType answers only yes or no for a type.
	 */
	ArrayList checkOverlapMinMaxRanges(long id, long bu_id, String minValue, String maxValue, int type) throws ServerArchipelException;
	boolean existsRangesOverlapForType(long id, String minValue, String maxValue, int type) throws ServerArchipelException;
	/**
	 * Returns the distinct lengths as Integer objects for one plant and one range type.
	 */
	ArrayList<Integer> getAllDistinctIDLengths(long plant_id, int type) throws ServerArchipelException;
	/**
	 * Separate from getAllApplicationServer below despite the near-identical name; both take no
	 * arguments and return a raw ArrayList, while getAllActiveApplicationServers returns a typed
	 * list.
	 */
	ArrayList getAllApplicationServers() throws ServerArchipelException;
	CountInfo getCountInfoForResidentials(long workStationID, int type) throws ServerArchipelException;
	CountInfo getCountInfo(long workStationID, int type) throws ServerArchipelException;
	void updateCountInfo(CountInfo countInfo) throws ServerArchipelException;
	/**
	 * The start date is passed as a long, and so is the date for getHistoryPeakUsers.
	 */
	ArrayList getPeakUsers(String serverName, int serverPort, long ldateFrom) throws ServerArchipelException;
	PersistentObject getCurrentPeakUsers(String serverName, int serverPort) throws ServerArchipelException;
	ArrayList getAllApplicationServer() throws ServerArchipelException;
	ArrayList<ApplicationServer> getAllActiveApplicationServers() throws ServerArchipelException;
	String getDBSid();
	String getDBUser();
	Language getDefaultLanguageForMenu() throws ServerArchipelException;
	List getAllFormPrintConfigurations(long workstationID) throws ServerArchipelException;
	PersistentObject getFormPrintConfiguration(long formPrintConfigurationID) throws ServerArchipelException;
	long addFormPrintConfiguration(FormPrintConfiguration obj) throws ServerArchipelException;
	void updateFormPrintConfiguration(FormPrintConfiguration obj) throws ServerArchipelException;
	void deleteFormPrintConfiguration(long id) throws ServerArchipelException;
	PersistentObject getPrinterPerWorkstation(long id) throws ServerArchipelException;
	long addPrinterPerWorkstation(PrinterPerWorkstation obj) throws ServerArchipelException;
	void updatePrinterPerWorkstation(PrinterPerWorkstation obj) throws ServerArchipelException;
	void deletePrinterPerWorkstation(long id) throws ServerArchipelException;
	List getAllPrinterPerWorkstation(long workstationID) throws ServerArchipelException;
	String getNextBatchNrInscan(long businessUnitID) throws ServerArchipelException;
	/**
	 * insertSystemSettings below takes the same three arguments, so callers choose between the two
	 * by name only.
	 */
	void copySystemSettings(Plant sourcePlant, Plant destinationPlant, boolean excludePathSettings) throws ServerArchipelException;
	long getDayTotalPerCustomer(long customerID, int type) throws ServerArchipelException;
	ArrayList getActualPeakUsers() throws ServerArchipelException;
	ArrayList getHistoryPeakUsers(long date) throws ServerArchipelException;
	ArrayList<Integer> getDataForLicenseScreen() throws ServerArchipelException;
	ArrayList getAllWorkstationsForComboBox(SelectionCriteria sc) throws ServerArchipelException;
	FormPrintConfiguration getFormPrintConfigurationForWorkStation(long wsID, String dialogCode) throws ServerArchipelException;
	/**
	 * Returns nothing, so a caller learns of a failed test only through the declared exception.
	 */
	void testSftpConnection(String host, int port, String sftpUsername, String sftpPassword) throws ServerArchipelException;
	int getModeForAssignChipScan(long buID, int packageType) throws ServerArchipelException;
	int getNoOfWorkstationsWithPaterNoster(long plantID) throws ServerArchipelException;
	long addWorkstationPLCConfig(WorkstationPLCConfig obj) throws ServerArchipelException;
	void updateWorkstationPLCConfig(WorkstationPLCConfig obj) throws ServerArchipelException;
	/**
	 * Like getDBSid and getDBUser, these key getters declare no checked exception.
	 */
	String getClientGoogleApiKey();
	String getJxBrowserLicenseKey();
	List<WorkstationUHFReader> getAllWorkstationUHFReaders(Workstation w) throws ServerArchipelException;
	void insertSystemSettings(Plant sourcePlant, Plant destinationPlant, boolean excludePathSettings) throws ServerArchipelException;
	/**
	 * Takes localPrinServerID and returns a typed List<Workstation>.
	 */
	List<Workstation> getServicedWorkstations(long localPrinServerID) throws ServerArchipelException;
	WorkstationDetailsDTO getWorkstationForScreen(long id) throws ServerArchipelException;
}
