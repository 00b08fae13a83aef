/*
 * Serves as the business-layer entry point for plant and workstation configuration: system
 * settings, workstations, serial ports and devices, unique ID ranges, print setups, PLC and UHF
 * readers, peak-user statistics and server values. Almost every method hands its work to one
 * data-access object or to serverMgr or databaseSettingsCache. Single-record reads build an
 * ID-only object, let the data layer fill it in place, and return that same object. Methods that
 * change data carry doCommit = true, while reads rely on the class-level annotation. Updating a
 * system setting is the one place where two collaborators must be called in order.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.GenericManager;
import obvatia.bl.PersistentObject;
import obvatia.bl.ServerMgr;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.bl.uhf.WorkstationUHFReader;
import obvatia.cache.CacheManager;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDApplicationServer;
import obvatia.dal.applicationaccess.IPDComportConfiguration;
import obvatia.dal.applicationaccess.IPDFormPrintConfiguration;
import obvatia.dal.applicationaccess.IPDPeakUsers;
import obvatia.dal.applicationaccess.IPDPrinterPerWorkstation;
import obvatia.dal.applicationaccess.IPDSerialDevice;
import obvatia.dal.applicationaccess.IPDSettingGroup;
import obvatia.dal.applicationaccess.IPDSystemSetting;
import obvatia.dal.applicationaccess.IPDUniqueIdConfiguration;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.applicationaccess.IPDWorkstationPLCConfig;
import obvatia.dal.customer.IPDLanguage;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.uhf.IPDUhfReaderConfiguration;
import obvatia.dal.uhf.IPDWorkstationUHFReader;
import obvatia.dto.applicationaccess.WorkstationDetailsDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.ftp.AbsSftpException;
import obvatia.ftp.SftpUtils;
import obvatia.server.DatabaseSettingsCache;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class ConfigurationMgr extends GenericManager implements IConfigurationMgr {

	/**
	 * Each pd* field is the data-access object for one kind of configuration record. These methods
	 * only delegate to them and add no validation of their own.
	 */
	private IPDSystemSetting pdSystemSetting;
	private IPDSettingGroup pdSettingGroup;
	private IPDWorkstation pdWorkstation;
	private IPDComportConfiguration pdComportConfiguration;
	private IPDSerialDevice pdSerialDevice;
	private IPDUniqueIdConfiguration pdUniqueIdConfiguration;
	private IPDPeakUsers pdPeakUsers;
	private IPDLanguage pdLanguage;
	private IPDApplicationServer pdApplicationServer;
	private IPDFormPrintConfiguration pdFormPrintConfiguration;
	private IPDPrinterPerWorkstation pdPrinterPerWorkstation;
	private IPDBusinessUnit pdBusinessUnit;
	private IPDScan pdScan;
	private IPDWorkstationPLCConfig pdWorkstationPLCConfig;
	private IPDWorkstationUHFReader pdWorkstationUHFReader;
	private IPDUhfReaderConfiguration pdUHFReaderConfiguration;
	/**
	 * Supplies server-level values: licenses, database SID and user, client keys and the
	 * application server list.
	 */
	private ServerMgr serverMgr;
	/**
	 * Source of company-level values such as the short name and the combined company code and
	 * language string.
	 */
	private DatabaseSettingsCache databaseSettingsCache;
	/**
	 * Is told about every stored system setting change, so that it stays in step with what
	 * updateSystemSetting writes.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	@Override
	public ArrayList getAllSettingGroups() throws ServerArchipelException {
		return pdSettingGroup.getSettingCollection();
	}

	@Override
	public PersistentObject getSystemSetting(long plantID, String settingName) throws ServerArchipelException {
		// The lookup key is the plant ID plus the setting name. The load fills this same object,
		// and what it leaves when no record matches depends on pdSystemSetting.
		SystemSetting ss = new SystemSetting();
		ss.setPlant(new Plant(plantID));
		ss.setName(settingName);
		pdSystemSetting.load(ss);
		return ss;
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void updateSystemSetting(PersistentObject po) throws ServerArchipelException {

		// The setting is stored before systemSettingsAndModulesMgr is updated, so a failed store
		// leaves that list untouched. A po that is not a SystemSetting fails on this cast before
		// anything is written.
		pdSystemSetting.store((SystemSetting) po);
		systemSettingsAndModulesMgr.updateSystemSettingsList((SystemSetting) po);
	}

	@Override
	public ArrayList<SystemSetting> getAllSystemSettings(long plantID, String groupName, String name,
			boolean shouldExcludeCurrentPlant) throws ServerArchipelException {
		return pdSystemSetting.getSystemSettingCollection(plantID, groupName, name, shouldExcludeCurrentPlant);
	}

	@Override
	public PersistentObject getWorkstation(long id) throws ServerArchipelException {
		// The object holds only the ID until load fills in the rest.
		Workstation ws = new Workstation(id);
		pdWorkstation.load(ws);
		return ws;
	}

	@AbsTransactional(doCommit = true)
	@Override
	public long addWorkstation(Workstation obj) throws ServerArchipelException {
		// Returns the ID that the data layer assigns to the new workstation.
		return pdWorkstation.create(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void updateWorkstation(Workstation obj) throws ServerArchipelException {
		pdWorkstation.store(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void deleteWorkstation(long id) throws ServerArchipelException {
		pdWorkstation.remove(id);
	}

	@Override
	public List<Workstation> getAllWorkstations(SelectionCriteria sc) throws ServerArchipelException {
		// Turns on OBJECTS caching for the current transaction before the list is read.
		// getAllSerialDevices and getAllUniqueIdConfigurations do the same, while the other list
		// reads here do not.
		Transaction.startCaching(CacheManager.OBJECTS);
		return pdWorkstation.getCollection(sc);
	}

	@Override
	public String getCompanyShortName() throws ServerArchipelException {
		return databaseSettingsCache.getCompanyShortName();
	}

	@Override
	public long getGarmentDispenserLicenses(String plantCode) throws ServerArchipelException {
		return serverMgr.getGarmentDispenserLicenses(plantCode);
	}

	@Override
	public PersistentObject getComportConfiguration(long id) throws ServerArchipelException {
		ComportConfiguration cc = new ComportConfiguration(id);
		pdComportConfiguration.load(cc);
		return cc;
	}

	@AbsTransactional(doCommit = true)
	@Override
	public long addComportConfiguration(ComportConfiguration obj) throws ServerArchipelException {
		return pdComportConfiguration.create(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void updateComportConfiguration(ComportConfiguration obj) throws ServerArchipelException {
		pdComportConfiguration.store(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void deleteComportConfiguration(long id) throws ServerArchipelException {
		pdComportConfiguration.remove(id);
	}

	@Override
	public ArrayList getAllComportConfigurations(SelectionCriteria sc) throws ServerArchipelException {
		return pdComportConfiguration.getCollection(sc);
	}

	@Override
	public PersistentObject getSerialDevice(long id) throws ServerArchipelException {
		SerialDevice sd = new SerialDevice(id);
		pdSerialDevice.load(sd);
		return sd;
	}

	@AbsTransactional(doCommit = true)
	@Override
	public long addSerialDevice(SerialDevice obj) throws ServerArchipelException {
		return pdSerialDevice.create(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void updateSerialDevice(SerialDevice obj) throws ServerArchipelException {
		pdSerialDevice.store(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void deleteSerialDevice(long id) throws ServerArchipelException {
		pdSerialDevice.remove(id);
	}

	@Override
	public ArrayList getAllSerialDevices(SelectionCriteria sc) throws ServerArchipelException {
		Transaction.startCaching(CacheManager.OBJECTS);
		return pdSerialDevice.getCollection(sc);
	}

	@Override
	public String getCompanyCodeAndLanguage() throws ServerArchipelException {
		return databaseSettingsCache.getCompanyCodeAndLanguage();
	}

	@Override
	public Workstation getWorkstation(String code) throws ServerArchipelException {
		// Looks up by workstation code only, with searchSettingsByComputerName set to false.
		return getWorkstation(code, false);
	}

	@Override
	public Workstation getWorkstation(String code, boolean searchSettingsByComputerName)
			throws ServerArchipelException {
		// The data layer's result is cast, so any result that is not a Workstation throws
		// ClassCastException here.
		return (Workstation) pdWorkstation.getWorkstation(code, searchSettingsByComputerName);
	}

	@Override
	public ArrayList getSignalsComponentsPerCurrentWS() throws ServerArchipelException {
		// Returns null instead of throwing when there is no session. Otherwise it uses the
		// workstation ID stored in the session.
		return (getSession() != null) ? getSignalsComponentsPerWS(getSession().getWorkstationID()) : null;
	}

	@Override
	public ArrayList getSignalsComponentsPerWS(long workstationID) throws ServerArchipelException {
		return pdWorkstation.getSignalsComponentsPerWS(workstationID);
	}

	@Override
	public PersistentObject getUniqueIdConfiguration(long id) throws ServerArchipelException {
		// Same fill-in-place pattern as getWorkstation(long).
		UniqueIdConfiguration cc = new UniqueIdConfiguration(id);
		pdUniqueIdConfiguration.load(cc);
		return cc;
	}

	@AbsTransactional(doCommit = true)
	@Override
	public long addUniqueIdConfiguration(UniqueIdConfiguration obj) throws ServerArchipelException {
		return pdUniqueIdConfiguration.create(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void updateUniqueIdConfiguration(UniqueIdConfiguration obj) throws ServerArchipelException {
		pdUniqueIdConfiguration.store(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void deleteUniqueIdConfiguration(long id) throws ServerArchipelException {
		pdUniqueIdConfiguration.remove(id);
	}

	@Override
	public ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations(SelectionCriteria sc)
			throws ServerArchipelException {
		// Enables OBJECTS caching before the read, unlike
		// ConfigurationService.getAllUniqueIdConfigurations, which queries without it.
		Transaction.startCaching(CacheManager.OBJECTS);
		return pdUniqueIdConfiguration.getCollection(sc);
	}

	@Override
	public ArrayList checkOverlapMinMaxRanges(long id, long bu_id, String minValue, String maxValue, int type)
			throws ServerArchipelException {
		// The minimum and maximum reach the data layer as strings, unchanged, and the overlap test
		// is done there.
		return pdUniqueIdConfiguration.checkOverlapMinMaxRanges(id, bu_id, minValue, maxValue, type);
	}

	@Override
	public boolean existsRangesOverlapForType(long id, String minValue, String maxValue, int type)
			throws ServerArchipelException {
		return pdUniqueIdConfiguration.existsRangesOverlapForType(id, minValue, maxValue, type);
	}

	@Override
	public ArrayList<Integer> getAllDistinctIDLengths(long plant_id, int type) throws ServerArchipelException {
		return pdUniqueIdConfiguration.getAllDistinctIDLengths(plant_id, type);
	}

	@Override
	public ArrayList getAllApplicationServers() throws ServerArchipelException {
		return serverMgr.getAllApplicationServers();
	}

	@Override
	public CountInfo getCountInfoForResidentials(long workStationID, int type) throws ServerArchipelException {
		// The type argument is ignored here. Unlike getCountInfo, no day total is added to the
		// workstation counts.
		return pdWorkstation.getCountInfo(workStationID);
	}

	@Override
	public CountInfo getCountInfo(long workStationID, int type) throws ServerArchipelException {
		// The workstation's counts come first, and then the day total for the given type is
		// written into the same object.
		CountInfo countInfo = pdWorkstation.getCountInfo(workStationID);
		// Passes 0 in the customer ID position, where getDayTotalPerCustomer passes a real
		// customer ID.
		countInfo.setDayTotal(pdScan.getDayTotal(type, 0L));
		return countInfo;
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void updateCountInfo(CountInfo countInfo) throws ServerArchipelException {
		pdWorkstation.updateCountInfo(countInfo);
	}

	@Override
	public ArrayList getPeakUsers(String serverName, int serverPort, long ldateFrom) throws ServerArchipelException {
		// The long date is converted with ABSDateUtils.fromLongToDate before it reaches the query.
		// getHistoryPeakUsers does the same.
		return pdPeakUsers.getPeakUsers(serverName, serverPort, ABSDateUtils.fromLongToDate(ldateFrom));
	}

	@Override
	public PersistentObject getCurrentPeakUsers(String serverName, int serverPort) throws ServerArchipelException {
		return pdPeakUsers.getCurrentPeakUsers(serverName, serverPort);
	}

	@Override
	public ArrayList getAllApplicationServer() throws ServerArchipelException {
		// Passes null as the selection criteria. getAllActiveApplicationServers builds a
		// one-condition filter instead.
		return pdApplicationServer.getCollection(null);
	}

	@Override
	public ArrayList<ApplicationServer> getAllActiveApplicationServers() throws ServerArchipelException {
		// Builds a single condition on the ACTIVE field with value "Y". The numeric relOperator
		// and boolOperator codes pass to SelectionCriteria as they are.
		SelectionCriteria sc = new SelectionCriteria();
		SelectionCriteria.ConditionObject co = new SelectionCriteria.ConditionObject();
		co.field = "ACTIVE";
		co.relOperator = 1;
		co.value = "Y";
		co.boolOperator = 9;
		sc.addCondition(co);
		return pdApplicationServer.getCollection(sc);
	}

	@Override
	public String getDBSid() {
		return serverMgr.getDBSid();
	}

	@Override
	public String getDBUser() {
		return serverMgr.getDBUser();
	}

	@Override
	public Language getDefaultLanguageForMenu() throws ServerArchipelException {
		// Drops the first three characters of the combined company code and language string and
		// uses the rest as the language code. A string shorter than three characters throws
		// StringIndexOutOfBoundsException.
		String code = getCompanyCodeAndLanguage().substring(3);
		return pdLanguage.getDefaultLanguageForMenu(code);
	}

	@Override
	public List getAllFormPrintConfigurations(long workstationID) throws ServerArchipelException {
		// Returns every form print configuration for the given workstation ID, as loaded by the
		// data layer.
		return pdFormPrintConfiguration.loadAll(workstationID);
	}

	@Override
	public PersistentObject getFormPrintConfiguration(long formPrintConfigurationID) throws ServerArchipelException {
		// Same fill-in-place pattern as the other single-record reads.
		FormPrintConfiguration fpc = new FormPrintConfiguration(formPrintConfigurationID);
		pdFormPrintConfiguration.load(fpc);
		return fpc;
	}

	@AbsTransactional(doCommit = true)
	@Override
	public long addFormPrintConfiguration(FormPrintConfiguration obj) throws ServerArchipelException {
		return pdFormPrintConfiguration.create(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void updateFormPrintConfiguration(FormPrintConfiguration obj) throws ServerArchipelException {
		pdFormPrintConfiguration.store(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void deleteFormPrintConfiguration(long id) throws ServerArchipelException {
		pdFormPrintConfiguration.remove(id);
	}

	@Override
	public PersistentObject getPrinterPerWorkstation(long id) throws ServerArchipelException {
		// Same fill-in-place pattern as the other single-record reads.
		PrinterPerWorkstation pw = new PrinterPerWorkstation(id);
		pdPrinterPerWorkstation.load(pw);
		return pw;
	}

	@AbsTransactional(doCommit = true)
	@Override
	public long addPrinterPerWorkstation(PrinterPerWorkstation obj) throws ServerArchipelException {
		return pdPrinterPerWorkstation.create(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void updatePrinterPerWorkstation(PrinterPerWorkstation obj) throws ServerArchipelException {
		pdPrinterPerWorkstation.store(obj);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void deletePrinterPerWorkstation(long id) throws ServerArchipelException {
		pdPrinterPerWorkstation.remove(id);
	}

	@Override
	public List getAllPrinterPerWorkstation(long workstationID) throws ServerArchipelException {
		// Returns every printer assignment for the given workstation ID.
		return pdPrinterPerWorkstation.loadAll(workstationID);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public String getNextBatchNrInscan(long businessUnitID) throws ServerArchipelException {
		return pdBusinessUnit.getNextBatchNrInscan(businessUnitID);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void copySystemSettings(Plant sourcePlant, Plant destinationPlant, boolean excludePathSettings)
			throws ServerArchipelException {
		// Only the two plant IDs reach the data layer, and excludePathSettings passes through
		// unchanged.
		pdSystemSetting.copySystemSettings(sourcePlant.getID(), destinationPlant.getID(), excludePathSettings);
	}

	@Override
	public long getDayTotalPerCustomer(long customerID, int type) throws ServerArchipelException {
		// Same day-total query as getCountInfo, but limited to the given customer ID.
		return pdScan.getDayTotal(type, customerID);
	}

	@Override
	public ArrayList getActualPeakUsers() throws ServerArchipelException {
		return pdPeakUsers.getActualPeakUsers();
	}

	@Override
	public ArrayList getHistoryPeakUsers(long date) throws ServerArchipelException {
		return pdPeakUsers.getHistoryPeakUsers(ABSDateUtils.fromLongToDate(date));
	}

	@Override
	public ArrayList<Integer> getDataForLicenseScreen() throws ServerArchipelException {
		return pdPeakUsers.getDataForLicenseScreen();
	}

	@Override
	public ArrayList getAllWorkstationsForComboBox(SelectionCriteria sc) throws ServerArchipelException {
		// Returns the data layer's combo-box list of workstations for the given criteria.
		return pdWorkstation.getAllWorkstationsForComboBox(sc);
	}

	@Override
	public FormPrintConfiguration getFormPrintConfigurationForWorkStation(long wsID, String dialogCode)
			throws ServerArchipelException {
		// Finds the form print configuration that matches both the workstation ID and the dialog
		// code.
		return pdFormPrintConfiguration.getFormPrintConfigurationForWorkStation(wsID, dialogCode);
	}

	@Override
	public void testSftpConnection(String host, int port, String sftpUsername, String sftpPassword)
			throws ServerArchipelException {
		try {
			// The host, port, user name and password go to SftpUtils as they are. This class keeps
			// none of them.
			SftpUtils.testConnection(host, port, sftpUsername, sftpPassword);
		} catch (AbsSftpException ex) {
			// Wraps only AbsSftpException, keeping its message and cause. Any other exception
			// propagates unchanged.
			throw new ServerArchipelException(ex.getMessage(), ex);
		}
	}

	@Override
	public int getModeForAssignChipScan(long buID, int packageType) throws ServerArchipelException {
		// The assign-chip scan mode is read from the unique ID configuration for this business
		// unit and package type.
		return pdUniqueIdConfiguration.getModeForAssignChipScan(buID, packageType);
	}
	
	@Override
	public int getNoOfWorkstationsWithPaterNoster(long plantID) throws ServerArchipelException {
		// Counts the plant's workstations that have PaterNoster configured.
		return pdWorkstation.getNoOfWorkstationsWithPaterNoster(plantID);
	}
	
	@AbsTransactional(doCommit = true)
	@Override
	public long addWorkstationPLCConfig(WorkstationPLCConfig obj) throws ServerArchipelException {
		return pdWorkstationPLCConfig.create(obj);
	}
	
	@AbsTransactional(doCommit = true)
	@Override
	public void updateWorkstationPLCConfig(WorkstationPLCConfig obj) throws ServerArchipelException {
		pdWorkstationPLCConfig.store(obj);
	}
	
	/**
	 * Overrides the class-level annotation with SUPPORTS propagation for this read.
	 */
	@AbsTransactional(propagation = AbsPropagation.SUPPORTS)
	@Override
	public String getClientGoogleApiKey() {
		return serverMgr.getClientGoogleApiKey();
	}
	
	@Override
	public String getJxBrowserLicenseKey() {
		return serverMgr.getJxBrowserLicenseKey();
	}
	
	@Override
	public List<WorkstationUHFReader> getAllWorkstationUHFReaders(Workstation w) throws ServerArchipelException {
		// loadAll gives the readers for the workstation's ID. Each one is then loaded in full,
		// which makes two extra data-layer calls per reader: three readers cost six more loads.
		List<WorkstationUHFReader> readers = pdWorkstationUHFReader.loadAll(w.getID());
		for (WorkstationUHFReader r : readers) {
    		// The reader has to be loaded first, because the configuration object on the next line
    		// is taken from the loaded reader.
    		pdWorkstationUHFReader.load(r);
    		pdUHFReaderConfiguration.load(r.getUhfReaderConfiguration());
    	}
    	// Returns the same list, now with readers and their configurations filled in place.
    	return readers;
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void insertSystemSettings(Plant sourcePlant, Plant destinationPlant, boolean excludePathSettings)
			throws ServerArchipelException {
		// Takes the same arguments as copySystemSettings but calls a different data-layer
		// operation, and again only the plant IDs are used.
		pdSystemSetting.insertSystemSettings(sourcePlant.getID(), destinationPlant.getID(), excludePathSettings);
	}

	@Override
	public List<Workstation> getServicedWorkstations(long localPrinServerID) throws ServerArchipelException {
		// Lists the workstations that the given local print server serves.
		return pdWorkstation.getServicedWorkstations(localPrinServerID);
	}

	@Override
	public WorkstationDetailsDTO getWorkstationForScreen(long id) throws ServerArchipelException {
		// The DTO and its simulate-inscan flags are built by
		// ConfigurationService.getWorkstationForScreen.
		return configurationService.getWorkstationForScreen(id);
	}

}
