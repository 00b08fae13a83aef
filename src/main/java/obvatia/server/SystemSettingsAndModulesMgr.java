package obvatia.server;

import obvatia.bl.ABSModules;
import obvatia.bl.Module;
import obvatia.bl.PlantInfo;
import obvatia.bl.applicationaccess.SystemSetting;
import obvatia.bl.applicationaccess.SystemSettingDebugProcessing;
import obvatia.bl.applicationaccess.SystemSettingMin;
import obvatia.bl.applicationaccess.TaskSystemSetting;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDSystemSetting;
import obvatia.exceptions.ExceptionHandlerBase;
import obvatia.exceptions.ServerArchipelException;
import obvatia.license.LicInfo;
import obvatia.spring.IABSServerConfigurationManager;
import obvatia.util.ABSDateUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The system settings and the licensed modules as the server uses them.
 * <p>
 * Settings belong to a plant (SYSTEMSETTING.PLANT_ID). The settings of a plant are read from the
 * database, within the caller's transaction, the first time one of them is asked for and are kept
 * per plant from then on; a setting changed through the configuration is put into the kept ones
 * at once. The methods without a plant answer for the plant of the current session (the plant of
 * its business unit, else the plant of the server session).
 * <p>
 * Modules come from the licence only: the licence check hands the licence it accepted to
 * {@link #applyLicence(LicInfo)}, and the modules of its plants are on until their expiry date
 * (or the licence's) has passed. Without an accepted licence every module is off.
 */
@Service
public class SystemSettingsAndModulesMgr implements IABSServerConfigurationManager {

  private static final Logger logger = LogManager.getLogger();

  private IPDSystemSetting pdSystemSetting;

  private SystemSettingDebugProcessing systemSettingDebugProcessing;

  @Autowired
  private TaskSystemSetting taskSystemSetting;

  /**
   * The settings read so far, by plant ID and setting name.
   */
  private final Map<Long, Map<String, SystemSettingMin>> systemSettingsPerPlant = new ConcurrentHashMap<>();

  /**
   * Replaced whole and never changed in place, so a reader sees either the old licence's modules
   * or the new ones. Volatile makes the new set visible to all threads at once.
   */
  private volatile LicensedModules licensedModules = LicensedModules.NONE;

  // ------------------------------------------------------------------ settings

  @AbsTransactional(propagation = AbsPropagation.REQUIRED)
  public int getIntSettingValue(String name) throws ServerArchipelException {
    return getIntSettingValue(getCurrentPlant(name), name);
  }

  @AbsTransactional(propagation = AbsPropagation.REQUIRED)
  public int getIntSettingValue(Plant plant, String name) throws ServerArchipelException {
    // A Number is cut to an int, so 2.7 gives 2. A Boolean gives 1 or 0.
    Object value = getSystemSettingMin(plant, name).getValue();
    if (value instanceof Number) {
      return ((Number) value).intValue();
    }
    if (value instanceof Boolean) {
      return ((Boolean) value) ? 1 : 0;
    }
    // Text is trimmed before parsing, so " 12 " gives 12, and a Character '5' gives 5. A letter
    // fails as the wrong type.
    if (value instanceof String || value instanceof Character) {
      try {
        return Integer.parseInt(value.toString().trim());
      } catch (NumberFormatException ex) {
        throw wrongType(plant, name, value, "an integer");
      }
    }
    // A null value fails here too, so a setting without a value can't be read as an integer.
    throw wrongType(plant, name, value, "an integer");
  }

  @AbsTransactional(propagation = AbsPropagation.REQUIRED)
  public float getFloatSettingValue(String name) throws ServerArchipelException {
    Plant plant = getCurrentPlant(name);
    Object value = getSystemSettingMin(plant, name).getValue();
    if (value instanceof Number) {
      return ((Number) value).floatValue();
    }
    if (value instanceof String) {
      try {
        // A comma is taken as the decimal point, so "1,5" reads as 1.5. Unlike the int getter,
        // Boolean and Character values fail.
        return Float.parseFloat(((String) value).trim().replace(',', '.'));
      } catch (NumberFormatException ex) {
        throw wrongType(plant, name, value, "a number");
      }
    }
    throw wrongType(plant, name, value, "a number");
  }

  @AbsTransactional(propagation = AbsPropagation.REQUIRED)
  public String getStringSettingValue(String name) throws ServerArchipelException {
    return getStringSettingValue(getCurrentPlant(name), name);
  }

  /**
   * @return the value as text; a setting without a value gives an empty text
   */
  @AbsTransactional(propagation = AbsPropagation.REQUIRED)
  public String getStringSettingValue(Plant plant, String name) throws ServerArchipelException {
    Object value = getSystemSettingMin(plant, name).getValue();
    return value == null ? "" : value.toString();
  }

  @AbsTransactional(propagation = AbsPropagation.REQUIRED)
  public boolean getBooleanSettingValue(String name) throws ServerArchipelException {
    return getBooleanSettingValue(getCurrentPlant(name), name);
  }

  /**
   * A boolean setting gives its value; a numeric one is true when not 0, a text one when it is
   * Y, 1 or TRUE.
   */
  @AbsTransactional(propagation = AbsPropagation.REQUIRED)
  public boolean getBooleanSettingValue(Plant plant, String name) throws ServerArchipelException {
    Object value = getSystemSettingMin(plant, name).getValue();
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    if (value instanceof Number) {
      return ((Number) value).intValue() != 0;
    }
    if (value instanceof String || value instanceof Character) {
      // Case and surrounding blanks are ignored, so " true " is true; "yes" is in neither list and
      // fails.
      String text = value.toString().trim().toUpperCase();
      if ("Y".equals(text) || "1".equals(text) || "TRUE".equals(text)) {
        return true;
      }
      // Empty text counts as false, but a null value falls through and fails.
      if (text.isEmpty() || "N".equals(text) || "0".equals(text) || "FALSE".equals(text)) {
        return false;
      }
    }
    throw wrongType(plant, name, value, "a yes/no value");
  }

  /**
   * @return whether the value of the setting serves as the default of new records (USEDASDEFAULT)
   */
  @AbsTransactional(propagation = AbsPropagation.REQUIRED)
  public boolean isSettingUsedAsDefault(Plant plant, String name) throws ServerArchipelException {
    return getSystemSettingMin(plant, name).isUsedAsDefault();
  }

  /**
   * Puts a setting that was just stored into the settings kept for its plant. A plant whose
   * settings are not kept yet reads them all, this one included, when one is first asked for; a
   * setting without a known type makes the plant's settings be read again.
   */
  @AbsTransactional(propagation = AbsPropagation.SUPPORTS)
  public void updateSystemSettingsList(SystemSetting systemSetting) {
    // Without a plant or a name the setting can't be placed, so it is skipped.
    if (systemSetting.getPlant() == null || systemSetting.getName() == null) {
      return;
    }
    long plantID = systemSetting.getPlant().getID();
    Map<String, SystemSettingMin> settings = systemSettingsPerPlant.get(plantID);
    if (settings == null) {
      return;
    }
    if ("ILFSCBD".indexOf(systemSetting.getTypeOfValue()) >= 0) {
      // Replaces any kept entry of the same name. The map is concurrent, so readers of the plant's
      // settings are not disturbed.
      settings.put(systemSetting.getName(), new SystemSettingMin(ExceptionHandlerBase.getErrorLog(), systemSetting));
    } else {
      systemSettingsPerPlant.remove(plantID);
    }
  }

  /**
   * Writes the settings of every plant that has settings, as the database holds them, to one file
   * per plant in the given folder (the folder path ends with its separator), one line per setting
   * as SystemSettingDebugProcessing writes them.
   *
   * @return the paths of the files written
   */
  @AbsTransactional(propagation = AbsPropagation.REQUIRED)
  public List<String> exportSystemSettings(String folder) throws ServerArchipelException, IOException {
    List<Plant> plants = pdSystemSetting.getDistinctPlantList();
    // Read fresh from the database for every plant rather than from the kept settings, so the
    // files show stored values, even for plants never read.
    Map<Plant, Map<String, SystemSettingMin>> settingsPerPlant = taskSystemSetting.parallelLoadFromDbForAllPlants(plants);
    List<String> files = new ArrayList<>();
    for (Plant plant : plants) {
      Map<String, SystemSettingMin> settings = settingsPerPlant.get(plant);
      // A plant missing from the loaded map gets no file.
      if (settings == null) {
        continue;
      }
      // The folder must end with its separator: "/tmp/" and plant 7 give
      // "/tmp/SystemSettings_Plant7.txt". An existing file of that name is overwritten.
      String fileName = folder + "SystemSettings_Plant" + plant.getID() + ".txt";
      // ISO-8859-1 is what the debug import reads.
      try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.ISO_8859_1))) {
        // The TreeMap sorts the lines by setting name, so exports of the same settings can be
        // compared line by line.
        systemSettingDebugProcessing.exportSystemSettingsPerPlant(out, new TreeMap<>(settings));
      }
      // Added only once the file is closed; a failing write throws and leaves the files written
      // before it in place.
      files.add(fileName);
    }
    return files;
  }

  private Plant getCurrentPlant(String name) throws ServerArchipelException {
    Session session = ServerSessionMgr.getCurrentSession();
    // No session and a plant ID of 0 or below both count as no plant.
    long plantID = session != null ? session.getCurrentPlantID() : -1L;
    if (plantID <= 0) {
      throw new ServerArchipelException("The system setting " + name + " can't be read: the current session has no plant.");
    }
    // Only the ID is set, which is all the lookup needs, since the kept settings are keyed by
    // plant ID.
    return new Plant(plantID);
  }

  private SystemSettingMin getSystemSettingMin(Plant plant, String name) throws ServerArchipelException {
    if (plant == null) {
      throw new ServerArchipelException("The system setting " + name + " can't be read without a plant.");
    }
    SystemSettingMin setting = getSystemSettingsOfPlant(plant).get(name);
    // A missing name throws instead of giving a default, so callers must handle the exception.
    if (setting == null) {
      throw new ServerArchipelException("The system setting " + name + " does not exist for the plant " + plant.getID() + ".");
    }
    return setting;
  }

  /**
   * The settings kept for the plant, read within the current transaction when they are not kept
   * yet. A plant without settings is not kept, so settings created for it later are found.
   */
  private Map<String, SystemSettingMin> getSystemSettingsOfPlant(Plant plant) throws ServerArchipelException {
    Map<String, SystemSettingMin> settings = systemSettingsPerPlant.get(plant.getID());
    if (settings != null) {
      return settings;
    }
    Map<String, SystemSettingMin> read = pdSystemSetting.getSystemSettingMinMapForPlant(plant);
    if (read.isEmpty()) {
      return read;
    }
    // Copied into a concurrent map so updateSystemSettingsList can put into it while others read
    // it.
    settings = new ConcurrentHashMap<>(read);
    // When two threads load the same plant at once, the first map stored wins and both return it.
    // This way an update never goes into a map that was dropped.
    Map<String, SystemSettingMin> kept = systemSettingsPerPlant.putIfAbsent(plant.getID(), settings);
    return kept != null ? kept : settings;
  }

  private static ServerArchipelException wrongType(Plant plant, String name, Object value, String expected) {
    return new ServerArchipelException("The system setting " + name + " of the plant " + plant.getID() + " is not " + expected + ": '"
        + value + "'.");
  }

  // ------------------------------------------------------------------ modules

  /**
   * Takes the modules of the licence that the licence check has accepted; null when it accepted
   * none, which turns every module off. Nothing else turns a module on.
   */
  public void applyLicence(LicInfo acceptedLicence) {
    LicensedModules modules = acceptedLicence == null ? LicensedModules.NONE : new LicensedModules(acceptedLicence);
    licensedModules = modules;
    // Logs only the sorted plant and module codes, not the values or expiry dates.
    logger.info("Licensed modules: " + modules);
  }

  /**
   * @return whether the licence holds the module for at least one of its plants
   */
  public boolean hasModule(ABSModules module) {
    // Matched by the enum constant's name, so the licence's module codes must equal the ABSModules
    // names exactly.
    return licensedModules.hasModule(module.name());
  }

  public boolean hasOneOfModules(ABSModules... modules) {
    for (ABSModules module : modules) {
      if (hasModule(module)) {
        return true;
      }
    }
    return false;
  }

  public boolean hasModuleForPlant(String plantCode, ABSModules module) {
    // Null when the plant code is null, the licence or the module has expired, or the plant lacks
    // the module.
    return licensedModules.getModule(plantCode, module.name()) != null;
  }

  /**
   * @return the value that the licence gives the module for the plant (a number of devices, say),
   *         or an empty text when the plant has no licence for the module
   */
  public String getModuleValueForPlant(String plantCode, ABSModules module) {
    LicensedModule licensed = licensedModules.getModule(plantCode, module.name());
    return licensed == null || licensed.value == null ? "" : licensed.value;
  }

  /**
   * A module of a plant in the accepted licence, with the value and expiry date the licence gives
   * it.
   */
  private static final class LicensedModule {

    private final String value;

    private final Date expireDate;

    private LicensedModule(String value, Date expireDate) {
      this.value = value;
      this.expireDate = expireDate;
    }
  }

  /**
   * The modules of the accepted licence by plant code and module code, fixed when the licence is
   * applied. A module counts until the end of its expiry day and of the licence's.
   */
  private static final class LicensedModules {

    private static final LicensedModules NONE = new LicensedModules();

    private final Map<String, Map<String, LicensedModule>> modulesPerPlant;

    private final Date licenceExpireDate;

    private LicensedModules() {
      // An empty map makes every lookup give null, so nothing is licensed.
      this.modulesPerPlant = Collections.emptyMap();
      this.licenceExpireDate = null;
    }

    private LicensedModules(LicInfo licence) {
      Map<String, Map<String, LicensedModule>> perPlant = new HashMap<>();
      if (licence.getPlants() != null) {
        for (PlantInfo plant : licence.getPlants()) {
          // A plant listed twice shares one map. A module code repeated for a plant keeps its last
          // entry.
          Map<String, LicensedModule> modules = perPlant.computeIfAbsent(plant.getCode(), code -> new HashMap<>());
          if (plant.getModuleList() != null) {
            for (Module module : plant.getModuleList()) {
              modules.put(module.getCode(), new LicensedModule(module.getValue(), module.getExpireDate()));
            }
          }
        }
      }
      this.modulesPerPlant = perPlant;
      // A null licence expiry means no end, since isExpired treats null as never expired.
      this.licenceExpireDate = licence.getExpireDate();
    }

    private static boolean isExpired(Date expireDate) {
      // Expired only once today is past the expiry date; null never expires.
      return expireDate != null && ABSDateUtils.compareSQLDates(expireDate, new Date()) < 0;
    }

    private LicensedModule getModule(String plantCode, String moduleCode) {
      // The licence expiry is checked first, so an expired licence turns off every module,
      // whatever the module's own date.
      if (plantCode == null || isExpired(licenceExpireDate)) {
        return null;
      }
      Map<String, LicensedModule> modules = modulesPerPlant.get(plantCode);
      LicensedModule module = modules == null ? null : modules.get(moduleCode);
      return module == null || isExpired(module.expireDate) ? null : module;
    }

    private boolean hasModule(String moduleCode) {
      // Each plant goes through the same expiry checks, so a module expired in all plants gives
      // false.
      for (String plantCode : modulesPerPlant.keySet()) {
        if (getModule(plantCode, moduleCode) != null) {
          return true;
        }
      }
      return false;
    }

    @Override
    public String toString() {
      if (modulesPerPlant.isEmpty()) {
        // Printed both for NONE and for an accepted licence without plants.
        return "none (no licence accepted)";
      }
      StringBuilder text = new StringBuilder();
      // Sorted by plant code and module code so the log line is the same between runs.
      for (Map.Entry<String, Map<String, LicensedModule>> plant : new TreeMap<>(modulesPerPlant).entrySet()) {
        text.append(text.length() == 0 ? "" : "; ").append(plant.getKey()).append(": ").append(new TreeMap<>(plant.getValue()).keySet());
      }
      return text.toString();
    }
  }
}
