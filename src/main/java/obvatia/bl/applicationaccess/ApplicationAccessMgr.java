package obvatia.bl.applicationaccess;

import obvatia.bl.ABSModules;
import obvatia.bl.GenericService;
import obvatia.bl.Module;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.SoundConfiguration;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.DatabaseSettings;
import obvatia.bl.session.AuthenticationMgr;
import obvatia.bl.session.DatabaseSettingsLoggingInfo;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDAccessRightsViolation;
import obvatia.dal.applicationaccess.IPDApplicationServer;
import obvatia.dal.applicationaccess.IPDDialogs;
import obvatia.dal.applicationaccess.IPDReportServer;
import obvatia.dal.applicationaccess.IPDReportServerCluster;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.applicationaccess.IPDWebMenuDialog;
import obvatia.dal.garment.IPDSoundConfiguration;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.spring.security.LoginResponseDTO;
import obvatia.util.SelectionCriteria;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.stereotype.Service;

/**
 * The manager of the application access: the dialogs and their descriptions, the settings of the
 * database and of its logging, the registration of the application servers, the report servers,
 * the sound configurations, the log of access rights violations, and what the cache of the REST
 * API and the modules endpoints read (system users, workstations, plants, licensed modules). Its
 * public methods run in a transaction; those that change data commit it.
 */
@Service
@AbsTransactional
public class ApplicationAccessMgr extends GenericService {

	/**
	 * The relational operators "equals" and "in" and the boolean operator "and" of a selection
	 * condition.
	 */
	private static final int EQUALS = 1;

	/**
	 * Passed to addCondition as operator codes of SelectionCriteria; changing a value changes the
	 * condition that is built.
	 */
	private static final int IN = 17;

	private static final int AND = 9;

	private IPDDialogs pdDialogs;

	private IPDApplicationServer pdApplicationServer;

	private IPDAccessRightsViolation pdAccessRightsViolation;

	private IPDWebMenuDialog pdWebMenuDialog;

	private IPDSoundConfiguration pdSoundConfiguration;

	private IPDReportServerCluster pdReportServerCluster;

	private IPDReportServer pdReportServer;

	private IPDSysUserProfile pdSysUserProfile;

	private IPDBusinessUnit pdBusinessUnit;

	private LicenseService licenseService;

	private DatabaseHealthCheckService databaseHealthCheckService;

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	// ---- dialogs

	/**
	 * All dialogs with their ID, code, type and cluster of report servers, by code.
	 */
	public List<Dialogs> getAllDialogsMinimalInfo() throws ServerArchipelException {
		return pdDialogs.getAllDialogsMinimalInfo();
	}

	/**
	 * The ID of each dialog by its code.
	 */
	public Map<String, Long> getDialogsIDByCode() throws ServerArchipelException {
		return pdDialogs.getDialogCodeToIDMapping();
	}

	/**
	 * Adds the languages of the licence that are not licence languages yet, then the languages of
	 * the customer that are not, so that every language the dialogs can be shown in is one.
	 */
	@AbsTransactional(doCommit = true)
	public void synchronizeLicenseLanguages(List<Language> licenseLanguages) throws ServerArchipelException {
		// The licence languages are added before the customer languages, the order the method's
		// doc states.
		licenseService.synchroniseLicenseLanguagesWithDialogsFile(licenseLanguages);
		licenseService.synchroniseLicenseLanguagesWithCustomerLanguages();
	}

	/**
	 * Brings the stored descriptions of the dialogs in step with those of the licence; each dialog
	 * carries its code and its descriptions, each with a language that has the code of a licence
	 * language. Dialogs that are not stored are skipped.
	 */
	@AbsTransactional(doCommit = true)
	public void synchronizeDialogsDescriptions(Set<Dialogs> dialogs) throws ServerArchipelException {
		licenseService.synchronizeDialogsDescriptions(dialogs);
	}

	/**
	 * Gives the dialogs of the web menu the descriptions of their dialogs in the languages of the
	 * customer.
	 */
	@AbsTransactional(doCommit = true)
	public void synchronizeWebMenuDialogsDescriptions() throws ServerArchipelException {
		pdWebMenuDialog.synchronizeWebMenuDialogDescriptions();
	}

	/**
	 * Logs an attempt to commit changes where the user may only read. It is committed in a
	 * transaction of its own, so it stays logged when the attempt is rolled back.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void logAccessRightsViolation(AccessRightsViolation accessRightsViolation) throws ServerArchipelException {
		pdAccessRightsViolation.create(accessRightsViolation);
	}

	// ---- settings of the database

	public DatabaseSettings getDatabaseSettings() throws ServerArchipelException {
		return pdApplicationServer.getDatabaseSettings();
	}

	/**
	 * Logs when the NLS territory of the database differs from the one the settings ask for.
	 */
	public void checkDatabaseSettingsNlsTerritory() throws ServerArchipelException {
		pdApplicationServer.checkDatabaseSettingsNlsTerritory();
	}

	public DatabaseSettingsLoggingInfo retrieveDatabaseLoggingSettings() throws ServerArchipelException {
		try {
			return pdApplicationServer.retrieveDatabaseLoggingSettings();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex, "Error reading Database(Logging)Settings!");
			return null;
		}
	}

	@AbsTransactional(doCommit = true)
	public void updateDatabaseLoggingSettings(DatabaseSettingsLoggingInfo databaseSettingsLoggingInfo) throws ServerArchipelException {
		pdApplicationServer.updateDatabaseLoggingSettings(databaseSettingsLoggingInfo);
	}

	/**
	 * Writes to the server log the objects that the sessions of the database user have locked,
	 * the sessions that block others and the statements that ran slowly in the last hour.
	 */
	public void debugDatabase(String databaseUsername) throws ServerArchipelException {
		// The three reports are joined with no separator of their own; if any one call throws,
		// nothing at all is logged.
		String report = databaseHealthCheckService.getLockedObjects(databaseUsername)
				+ databaseHealthCheckService.getBlockingSessions(databaseUsername)
				+ databaseHealthCheckService.getRecentActiveQueries(databaseUsername);
		logger.info("Database debugging for user {}:\n{}", databaseUsername, report);
	}

	// ---- application servers

	/**
	 * The registration of the application server with the host name (in any case) and port, or
	 * null when it is not registered.
	 */
	public ApplicationServer getRegisteredServer(String hostName, int portNumber) throws ServerArchipelException {
		return pdApplicationServer.getRegisteredServer(hostName, portNumber);
	}

	/**
	 * Registers the application server, or renews its registration when it has an ID: it is
	 * stored active with the hardware key of its machine.
	 *
	 * @return the server as stored
	 */
	@AbsTransactional(doCommit = true)
	public ApplicationServer createOrStoreApplicationServer(ApplicationServer applicationServer, String hardwareKey) throws ServerArchipelException {
		// Set before writing, so both create and store write the server as active with this key;
		// renewing also reactivates an inactive server.
		applicationServer.setActive(true);
		applicationServer.setHardwareKey(hardwareKey);
		// An ID above 0 is taken as already stored; 0 or a negative ID such as -1 means a new
		// server, which is created.
		if (applicationServer.getID() > 0) {
			pdApplicationServer.store(applicationServer);
		} else {
			pdApplicationServer.create(applicationServer);
		}
		// The object passed in is filled and returned, not a copy.
		pdApplicationServer.loadInfo(applicationServer);
		return applicationServer;
	}

	// ---- report servers and sounds

	/**
	 * The active clusters of report servers, each with its active report servers, by the ID of
	 * the cluster.
	 */
	public Map<Long, ReportServerCluster> buildListOfReportServers() throws ServerArchipelException {
		SelectionCriteria activeClusters = new SelectionCriteria();
		activeClusters.addCondition("active", EQUALS, "Y", AND);
		// Keeps the clusters in the order they are read.
		Map<Long, ReportServerCluster> clusters = new LinkedHashMap<>();
		for (ReportServerCluster cluster : pdReportServerCluster.getCollection(activeClusters)) {
			// Each cluster gets a fresh empty list, so a cluster without active servers has an
			// empty list, not null.
			cluster.setAllReportServers(new ArrayList<>());
			clusters.put(cluster.getID(), cluster);
		}
		SelectionCriteria activeServers = new SelectionCriteria();
		activeServers.addCondition("active", EQUALS, "Y", AND);
		// Servers of inactive clusters are filtered out in the query; the lookup in the map below
		// also drops servers whose cluster was not read.
		activeServers.addCondition("reportserverclusteractive", EQUALS, "Y", AND);
		for (ReportServer reportServer : pdReportServer.getCollection(activeServers)) {
			// A server without a cluster, or whose cluster is not in the map, is left out.
			ReportServerCluster cluster = reportServer.getReportServerCluster() != null ? clusters.get(reportServer.getReportServerCluster().getID()) : null;
			if (cluster != null) {
				// The server is pointed at the cluster object in the map, so the server and its
				// cluster refer to each other, not to separate objects.
				reportServer.setReportServerCluster(cluster);
				cluster.addReportServer(reportServer);
			}
		}
		return clusters;
	}

	/**
	 * The sound configuration with the ID, with its sound.
	 */
	public SoundConfiguration getSoundConfiguration(long id) throws ServerArchipelException {
		// The object is made with the ID and then filled in place by load.
		SoundConfiguration soundConfiguration = new SoundConfiguration(id);
		pdSoundConfiguration.load(soundConfiguration);
		return soundConfiguration;
	}

	// ---- the cache of the REST API

	/**
	 * The workstations with the IDs, each with its settings; IDs without a workstation give none.
	 */
	public List<Workstation> getWorkstationsForServerCache(List<Long> workstationIDs) throws ServerArchipelException {
		// Returns at once for an empty list, so an IN condition with no values is never built.
		if (workstationIDs.isEmpty()) {
			return new ArrayList<>();
		}
		SelectionCriteria sc = new SelectionCriteria();
		// The condition gets a copy of the IDs, not the caller's list.
		sc.addCondition("ID", IN, new ArrayList<>(workstationIDs), AND);
		return genericGetAll(sc, Workstation.class);
	}

	/**
	 * The plants with the IDs, by ID.
	 */
	public ConcurrentMap<Long, Plant> loadPlants(ArrayList<Long> plantIDs) throws ServerArchipelException {
		// A ConcurrentHashMap takes no null, so a null ID or a null plant returned by the load
		// throws NullPointerException.
		ConcurrentMap<Long, Plant> plants = new ConcurrentHashMap<>();
		for (Long plantID : plantIDs) {
			// One load per ID; a duplicate ID loads the plant again and keeps the later one.
			plants.put(plantID, genericLoad(plantID, Plant.class));
		}
		return plants;
	}

	// ---- licensed modules

	/**
	 * The modules the accepted licence gives the plant, with their values; none when no licence is
	 * accepted or the plant cannot be read (which is logged).
	 */
	public List<Module> getModulesPerPlant(long plantID) {
		// Declared outside the try, so modules added before a failure are still returned.
		List<Module> modules = new ArrayList<>();
		try {
			String plantCode = genericLoadInfo(plantID, Plant.class).getCode();
			// Modules are checked in the order of ABSModules.values(), and the list keeps that
			// order.
			for (ABSModules module : ABSModules.values()) {
				if (systemSettingsAndModulesMgr.hasModuleForPlant(plantCode, module)) {
					modules.add(new Module(module.name(), systemSettingsAndModulesMgr.getModuleValueForPlant(plantCode, module), null));
				}
			}
		} catch (ServerArchipelException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error reading the plant " + plantID + " for its modules");
		}
		return modules;
	}

	/**
	 * The values of the licensed modules of every plant: module code to value, by plant code;
	 * empty when the plants cannot be read (which is logged).
	 */
	public Map<String, Map<String, String>> getCachedModuleList() {
		// Plants handled before a failure stay in the result, so a failure can also give a partial
		// map, not only an empty one.
		Map<String, Map<String, String>> valuesPerPlant = new LinkedHashMap<>();
		try {
			for (Plant plant : genericGetAll(new SelectionCriteria(), Plant.class)) {
				Map<String, String> values = new LinkedHashMap<>();
				for (ABSModules module : ABSModules.values()) {
					if (systemSettingsAndModulesMgr.hasModuleForPlant(plant.getCode(), module)) {
						values.put(module.name(), systemSettingsAndModulesMgr.getModuleValueForPlant(plant.getCode(), module));
					}
				}
				// A plant without modules still gets an empty map; plants sharing a code keep only
				// the values of the last one read.
				valuesPerPlant.put(plant.getCode(), values);
			}
		} catch (ServerArchipelException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error reading the plants for their modules");
		}
		return valuesPerPlant;
	}

	/**
	 * The business unit the sessions of the plant process work in: the first of its plant.
	 */
	public BusinessUnit getFirstBusinessUnitOfPlant(PlantProcess plantProcess) throws ServerArchipelException {
		// The plant process has to carry a plant; a null plant throws NullPointerException.
		return pdBusinessUnit.getFirstBusinessUnitOfPlant(plantProcess.getPlant().getID());
	}

	/**
	 * Adds to the answer of a login to the REST apps the system user of the name (none when it is
	 * unknown).
	 */
	public LoginResponseDTO getRestAppsLoginDetails(String userName, LoginResponseDTO response) throws ServerArchipelException {
		// The user is looked up by the hash of the name from AuthenticationMgr, not by the name
		// itself; the response passed in is filled and returned.
		response.setSystemUser(pdSysUserProfile.getSystemUserForRestAppsLogin(AuthenticationMgr.getUsernameHash(userName)));
		return response;
	}
}
