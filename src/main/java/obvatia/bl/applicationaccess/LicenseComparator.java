/*
 * Compares two stored license records and builds a list of LicenseInfoAdjustment rows that
 * describe how the second differs from the first. compareLicenses first returns the stored rows if
 * this pair was compared before. Otherwise it decodes both licenses into LicInfo objects and runs
 * the module, user-count, plant, expiration and new-license checks in that order, each appending
 * to one shared list, and then persists every row. checkModules and checkPlants share a
 * plant-code-to-ID map through loadPlantIDIfNeeded, which also writes resolved IDs back into the
 * PlantInfo objects. Failures are logged and swallowed, so callers get whatever rows were
 * collected.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.PlantInfo;
import obvatia.bl.ServerMgr;
import obvatia.bl.plant.Plant;
import obvatia.dal.applicationaccess.IPDApplicationServer;
import obvatia.dal.applicationaccess.IPDLicenseInfoAdjustment;
import obvatia.dal.plant.IPDPlant;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.license.LicInfo;
import obvatia.util.ABSDateUtils;
import obvatia.util.LicenseUtils;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * Holds no per-call state of its own: each call builds its own result list and plant-ID map, and
 * only the four collaborators below are kept across calls.
 */
@Service
public class LicenseComparator implements MethodObject {

	/**
	 * pdApplicationServer resolves plant codes to IDs, pdLicenseInfoAdjustment reads and writes
	 * comparison rows, pdPlant loads plant details, and serverMgr supplies the settings used when
	 * parsing a license.
	 */
	private IPDApplicationServer pdApplicationServer;
	private IPDLicenseInfoAdjustment pdLicenseInfoAdjustment;
	private IPDPlant pdPlant;
	private ServerMgr serverMgr;

	/**
	 * Returns an empty list when both arguments are null. Rows come out in check order: module
	 * rows per shared plant, then user counts, plant additions and removals, license expiry, and
	 * finally the new-license row. If the same pair is asked for a second time, the rows stored by
	 * the first call are returned.
	 */
	public List<LicenseInfoAdjustment> compareLicenses(LicenseInfo firstLicenseInfo, LicenseInfo secondLicenseInfo) {
		List<LicenseInfoAdjustment> licenseInfoAdjustmentList = new ArrayList<>();
		if (firstLicenseInfo == null && secondLicenseInfo == null) {
			return licenseInfoAdjustmentList;
		}
		try {
			// A stored comparison for this ID pair short-circuits the whole computation, so rows
			// are read back rather than recomputed.
			if (this.pdLicenseInfoAdjustment.existsComparisonBetweenLicenses(firstLicenseInfo.getID(), secondLicenseInfo.getID())) {
				return this.getLicenseComparisonFromLicenseInfoAdjustment(firstLicenseInfo, secondLicenseInfo);
			}
			try {
				LicInfo firstLicInfo = this.convertLicenseInfoToLicInfo(firstLicenseInfo);
				LicInfo secondLicInfo = this.convertLicenseInfoToLicInfo(secondLicenseInfo);
				// Lets a plant code resolved during checkModules be reused in checkPlants without
				// a second lookup.
				Map<String, Long> plantCodeIDs = new HashMap<>();
				this.checkModules(firstLicenseInfo, secondLicenseInfo, licenseInfoAdjustmentList, firstLicInfo, secondLicInfo, plantCodeIDs);
				this.checkNumberOfUsers(firstLicenseInfo, secondLicenseInfo, licenseInfoAdjustmentList, firstLicInfo, secondLicInfo);
				this.checkPlants(firstLicenseInfo, secondLicenseInfo, licenseInfoAdjustmentList, firstLicInfo, secondLicInfo, plantCodeIDs);
				this.checkLicenseExpirationDate(firstLicenseInfo, secondLicenseInfo, licenseInfoAdjustmentList, firstLicInfo, secondLicInfo);
				this.checkNewLicense(firstLicenseInfo, secondLicenseInfo, licenseInfoAdjustmentList, firstLicInfo, secondLicInfo);
				// Reached only when every check ran without throwing. A failure in any check skips
				// storing, so the same pair is computed again on the next call.
				this.storeLicenseComparisonIntoDatabase(licenseInfoAdjustmentList);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "An exception has occurred: " + ex.getMessage());
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "An exception has occurred: " + ex.getMessage());
		}
		// Rows collected before a failure are still returned.
		return licenseInfoAdjustmentList;
	}

	/**
	 * Builds one condition per license-ID column and returns the stored adjustment rows that match
	 * both IDs.
	 */
	private List<LicenseInfoAdjustment> getLicenseComparisonFromLicenseInfoAdjustment(LicenseInfo firstLicenseInfo, LicenseInfo secondLicenseInfo) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		SelectionCriteria.ConditionObject co1 = new SelectionCriteria.ConditionObject();
		co1.field = "FIRSTLICENSEINFO_ID";
		co1.relOperator = 1;
		co1.value = firstLicenseInfo.getID();
		co1.boolOperator = 9;
		sc.addCondition(co1);
		SelectionCriteria.ConditionObject co2 = new SelectionCriteria.ConditionObject();
		co2.field = "SECONDLICENSEINFO_ID";
		co2.relOperator = 1;
		co2.value = secondLicenseInfo.getID();
		co2.boolOperator = 9;
		sc.addCondition(co2);
		return pdLicenseInfoAdjustment.getCollection(sc);
	}

	/**
	 * Persists each row separately: a failing create is logged and the remaining rows are still
	 * written.
	 */
	private void storeLicenseComparisonIntoDatabase(List<LicenseInfoAdjustment> licenseInfoAdjustmentList) {
		if (licenseInfoAdjustmentList != null && !licenseInfoAdjustmentList.isEmpty()) {
			licenseInfoAdjustmentList.stream().forEach(licenseInfoAdjustment -> {
			    try {
			        this.pdLicenseInfoAdjustment.create(licenseInfoAdjustment);
			    }
			    catch (ServerArchipelException ex) {
			        ExceptionHandlerServer.handleWithLogOnly(ex, "An exception has occurred: " + ex.getMessage());
			    }
			});
		}
	}
	
	/**
	 * Decodes the stored license text, then parses it together with the file name and the settings
	 * taken from serverMgr. The StringBuilder passed in is created here and discarded.
	 */
	private LicInfo convertLicenseInfoToLicInfo(LicenseInfo licenseInfo) throws Exception {
	    String license = LicenseUtils.decodeLicense(licenseInfo.getLicense(), ExceptionHandlerServer.getErrorLog());
        return LicenseUtils.parseLicenseData(licenseInfo.getLicenseFilename(), license, serverMgr.getDialogs(), 1, serverMgr.getDatabaseSettingsCode(), serverMgr.isOnlineLicenseGlobalSetting(), new StringBuilder());
	}
	
	/**
	 * Compares only the modules of plants that appear in both licenses; plants found in just one
	 * license are left to checkPlants. Skips when either parsed license is null or both records
	 * share an ID.
	 */
	private void checkModules(LicenseInfo firstLicenseInfo, LicenseInfo secondLicenseInfo, List<LicenseInfoAdjustment> licenseInfoAdjustmentList, LicInfo firstLicInfo, LicInfo secondLicInfo, Map<String, Long> plantCodeIDs) {
	    if (firstLicInfo == null || secondLicInfo == null || firstLicenseInfo.getID() == secondLicenseInfo.getID()) {
	        return;
	    }
	    
	    List<PlantInfo> firstPlantInfoList = firstLicInfo.getPlants();
	    List<PlantInfo> secondPlantInfoList = secondLicInfo.getPlants();
	    
	    firstPlantInfoList.stream().forEach(firstPlantInfo -> {
	        processPlantInfo(firstLicenseInfo, secondLicenseInfo, licenseInfoAdjustmentList, secondPlantInfoList, firstPlantInfo, plantCodeIDs);
	    });
    }

    /**
     * Plants match on code and name, modules on code alone, and with duplicates the first match
     * wins. Emits type 3 when a module's value differs, 4 when its expiry differs, 2 for a module
     * found only in the first license and 1 for one found only in the second. Example: module A is
     * in both with equal values and B is only in the second, giving a single type 1 row for B.
     */
    private void processPlantInfo(LicenseInfo firstLicenseInfo, LicenseInfo secondLicenseInfo, List<LicenseInfoAdjustment> licenseInfoAdjustmentList, List<PlantInfo> secondPlantInfoList, PlantInfo firstPlantInfo, Map<String, Long> plantCodeIDs) {
        Optional<PlantInfo> secondPlantInfo = secondPlantInfoList.stream().filter(secondPlantInfoElement -> secondPlantInfoElement.getCode().equals(firstPlantInfo.getCode()) && secondPlantInfoElement.getName().equals(firstPlantInfo.getName())).findFirst();
        if (secondPlantInfo.isPresent()) {
            // The ID is resolved before any row is built, because addLicenseInfoAdjustmentToList
            // loads the plant only for a positive ID and no plant code is passed from here.
            loadPlantIDIfNeeded(firstPlantInfo, plantCodeIDs);
            
            List<obvatia.bl.Module> firstModuleList = firstPlantInfo.getModuleList();
            List<obvatia.bl.Module> secondModuleList = secondPlantInfo.get().getModuleList();
            
            firstModuleList.stream().forEach(firstModule -> {
                Optional<obvatia.bl.Module> secondModule = secondModuleList.stream().filter(secondModuleElement -> secondModuleElement.getCode().equals(firstModule.getCode())).findFirst();
                if (secondModule.isPresent()) {
                    if (!firstModule.getValue().equals(secondModule.get().getValue())) { // Number of Users
                        this.addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 3L, licenseInfoAdjustmentList, firstPlantInfo.getID(), firstModule.getCode(), firstModule.getDescription("EN_US"), firstModule.getValue(), secondModule.get().getValue(), null);
                    }
                    if (ABSDateUtils.compareSQLDates(firstModule.getExpireDate(), secondModule.get().getExpireDate()) != 0) { // Expiration Date
                        this.addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 4L, licenseInfoAdjustmentList, firstPlantInfo.getID(), firstModule.getCode(), firstModule.getDescription("EN_US"), firstModule.getExpireDate().toString(), secondModule.get().getExpireDate().toString(), null);
                    }
                } else { // Module removed
                    this.addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 2L, licenseInfoAdjustmentList, firstPlantInfo.getID(), firstModule.getCode(), firstModule.getDescription("EN_US"), null, null, null);
                }
            });

            // This second pass finds modules present only in the second license. Modules present
            // in both were handled above, so none is reported twice.
            secondModuleList.stream().forEach(secondModule -> {
                Optional<obvatia.bl.Module> firstModule = firstModuleList.stream().filter(firstModuleElement -> firstModuleElement.getCode().equals(secondModule.getCode())).findFirst();
                if (!firstModule.isPresent()) { // Module added
                    this.addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 1L, licenseInfoAdjustmentList, firstPlantInfo.getID(), secondModule.getCode(), secondModule.getDescription("EN_US"), null, secondModule.getValue(), null);
                }
            });
        }
    }
	
	/**
	 * User counts are license-wide, so plant ID -1 and a null code give rows without a plant.
	 * Example: full users 10 then 12 produce a type 5 row with old value "10" and new value "12".
	 */
	private void checkNumberOfUsers(LicenseInfo firstLicenseInfo, LicenseInfo secondLicenseInfo, List<LicenseInfoAdjustment> licenseInfoAdjustmentList, LicInfo firstLicInfo, LicInfo secondLicInfo) {
		if (firstLicInfo == null || secondLicInfo == null || firstLicenseInfo.getID() == secondLicenseInfo.getID()) {
			return;
		}
		if (firstLicInfo.getFullTask() != secondLicInfo.getFullTask()) { // The number of Full User Licenses has changed
			this.addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 5L, licenseInfoAdjustmentList, -1, null, null, String.valueOf(firstLicInfo.getFullTask()), String.valueOf(secondLicInfo.getFullTask()), null);
		}
		if (firstLicInfo.getSingleTask() != secondLicInfo.getSingleTask()) { // The number of Single User Licenses has changed
			this.addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 6L, licenseInfoAdjustmentList, -1, null, null, String.valueOf(firstLicInfo.getSingleTask()), String.valueOf(secondLicInfo.getSingleTask()), null);
		}
	}
	
	/**
	 * Reports added plants as type 7, each followed by a type 1 row for every one of its modules,
	 * and removed plants as type 8. Added plants pass their code, so the row still names the plant
	 * when the ID stays unresolved. Removed plants pass no code, so such a row gets no plant.
	 */
	private void checkPlants(LicenseInfo firstLicenseInfo, LicenseInfo secondLicenseInfo, List<LicenseInfoAdjustment> licenseInfoAdjustmentList, LicInfo firstLicInfo, LicInfo secondLicInfo, Map<String, Long> plantCodeIDs) {
		if (firstLicInfo == null || secondLicInfo == null || firstLicenseInfo.getID() == secondLicenseInfo.getID()) {
		    return;
		}
		
        List<PlantInfo> firstPlantInfoList = firstLicInfo.getPlants();
        List<PlantInfo> secondPlantInfoList = secondLicInfo.getPlants();
        
        secondPlantInfoList.stream().forEach(secondPlantInfo -> {
            // Resolves IDs for every plant, including plants already handled in processPlantInfo;
            // the positive-ID check and the shared map make those repeat calls return early.
            loadPlantIDIfNeeded(secondPlantInfo, plantCodeIDs);
            Optional<PlantInfo> firstPlantInfo = firstPlantInfoList.stream().filter(firstPlantInfoElement -> firstPlantInfoElement.getCode().equals(secondPlantInfo.getCode()) && firstPlantInfoElement.getName().equals(secondPlantInfo.getName())).findFirst();
            if (!firstPlantInfo.isPresent()) { // Plant added
                addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 7L, licenseInfoAdjustmentList, secondPlantInfo.getID(), null, null, null, null, secondPlantInfo.getCode());
                List<obvatia.bl.Module> secondModuleList = secondPlantInfo.getModuleList();
                secondModuleList.stream().forEach(secondModule -> addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 1L, licenseInfoAdjustmentList, secondPlantInfo.getID(), secondModule.getCode(), secondModule.getDescription("EN_US"), null, secondModule.getValue(), secondPlantInfo.getCode()));
            }
        });
        
        firstPlantInfoList.stream().forEach(firstPlantInfo -> {
            loadPlantIDIfNeeded(firstPlantInfo, plantCodeIDs);
            Optional<PlantInfo> secondPlantInfo = secondPlantInfoList.stream().filter(secondPlantInfoElement -> secondPlantInfoElement.getCode().equals(firstPlantInfo.getCode()) && secondPlantInfoElement.getName().equals(firstPlantInfo.getName())).findFirst();
            if (!secondPlantInfo.isPresent()) { // Plant removed
                addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 8L, licenseInfoAdjustmentList, firstPlantInfo.getID(), null, null, null, null, null);
            }
        });
	}
	
	/**
	 * Compares the license-wide expiry dates and records type 9 with both dates as text.
	 */
	private void checkLicenseExpirationDate(LicenseInfo firstLicenseInfo, LicenseInfo secondLicenseInfo, List<LicenseInfoAdjustment> licenseInfoAdjustmentList, LicInfo firstLicInfo, LicInfo secondLicInfo) {
		if (firstLicInfo == null || secondLicInfo == null || firstLicenseInfo.getID() == secondLicenseInfo.getID()) {
			return;
		}
		if (ABSDateUtils.compareSQLDates(firstLicInfo.getExpireDate(), secondLicInfo.getExpireDate()) != 0) { // The License Expiration Date Changed
			this.addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 9L, licenseInfoAdjustmentList, -1, null, null, firstLicInfo.getExpireDate().toString(), secondLicInfo.getExpireDate().toString(), null);
		}
	}
	
	/**
	 * Records the single type 10 row under exactly the condition that makes every other check
	 * return early: a null parsed license or both records having the same ID.
	 */
	private void checkNewLicense(LicenseInfo firstLicenseInfo, LicenseInfo secondLicenseInfo, List<LicenseInfoAdjustment> licenseInfoAdjustmentList, LicInfo firstLicInfo, LicInfo secondLicInfo) {
		if (firstLicInfo == null || secondLicInfo == null || firstLicenseInfo.getID() == secondLicenseInfo.getID()) { // New License received
			this.addLicenseInfoAdjustmentToList(firstLicenseInfo, secondLicenseInfo, 10L, licenseInfoAdjustmentList, -1, null, null, null, null, null);
		}
	}
	
	/**
	 * Builds one row and appends it. A positive plantID loads the plant through pdPlant, and if
	 * that load fails it is logged and the plant keeps only its ID. Otherwise a non-empty
	 * plantCode gives a placeholder plant with ID -1 and that code; with neither, the plant is
	 * null. Null module and value arguments leave those fields unset.
	 */
	private void addLicenseInfoAdjustmentToList(LicenseInfo firstLicenseInfo, LicenseInfo secondLicenseInfo, long licenseTransType, List<LicenseInfoAdjustment> licenseInfoAdjustmentList, long plantID, String moduleCode, String moduleName, String oldValue, String newValue, String plantCode) {
        LicenseInfoAdjustment licenseInfoAdjustment = new LicenseInfoAdjustment();
        licenseInfoAdjustment.setFirstLicenseInfo(firstLicenseInfo);
        licenseInfoAdjustment.setSecondLicenseInfo(secondLicenseInfo);
        licenseInfoAdjustment.setLicenseTransType(new LicenseTransType(licenseTransType));
        Plant plant = null;
        if (plantID > 0) {
            plant = new Plant(plantID);
            try {
                this.pdPlant.loadInfo(plant);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "An exception has occurred: " + ex.getMessage());
            }
        } else if (plantCode != null && !plantCode.isEmpty()) { // If we cannot get the plant from the DB, we will at least rely on the code
            plant = new Plant(-1L);
            plant.setCode(plantCode);
        }
        licenseInfoAdjustment.setPlant(plant);
        if (moduleCode != null) {
            licenseInfoAdjustment.setModuleCode(moduleCode);
        }
        if (moduleName != null) {
            licenseInfoAdjustment.setModuleName(moduleName);
        }
        if (oldValue != null) {
            licenseInfoAdjustment.setOldValue(oldValue);
        }
        if (newValue != null) {
            licenseInfoAdjustment.setNewValue(newValue);
        }
        licenseInfoAdjustmentList.add(licenseInfoAdjustment);
    }
	
	/**
	 * Leaves a positive ID alone, reuses a cached ID for the code, or else asks
	 * pdApplicationServer. Only positive IDs are cached and written back, so a miss or a failure
	 * leaves the ID unchanged and the code is looked up again on its next call.
	 */
	private void loadPlantIDIfNeeded(PlantInfo plantInfo, Map<String, Long> plantCodeIDs) {
		if (plantInfo.getID() > 0) {
			return;
		}
		if (plantCodeIDs.containsKey(plantInfo.getCode())) {
			plantInfo.setID(plantCodeIDs.get(plantInfo.getCode()));
			return;
		}
		try {
			Plant plant = this.pdApplicationServer.getPlant(plantInfo.getCode());
			if (plant.getID() > 0) {
				plantInfo.setID(plant.getID());
				plantCodeIDs.put(plantInfo.getCode(), plant.getID());
			}
		} catch (Exception ex) {
		    ExceptionHandlerServer.handleWithLogOnly(ex, "An exception has occurred: " + ex.getMessage());
		}
	}
	
}
