/*
 * Keeps an in-memory copy of database-level settings and serves it through getters.
 * loadDatabaseSettings fetches the settings inside a server session via ApplicationAccessMgr and
 * copies every field. Until a load succeeds, the getters return defaults: null strings, zero year
 * and week, the placeholder home page and false flags. Only the reference year, reference week and
 * customer locale getters first call appServer.checkAppServerStopped. The scans-logging and
 * tablespace setters replace loaded values until the next load overwrites them.
 */
package obvatia.server;

import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.session.AppServer;
import obvatia.bl.session.DatabaseSettings;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSServerConfigurationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.stereotype.Component;

@Component
public class DatabaseSettingsCache implements IDatabaseSettingsCache, IABSServerConfigurationManager {

  private String databaseSettingsCode;
  private String databaseSettingsServerLanCode;
  private String databaseSettingsMenuLanCode;
  /**
   * Zero marks "not yet loaded"; a successful load replaces it with the database value.
   */
  private int databaseSettingsReferenceYear = 0;
  private int databaseSettingsReferenceWeek = 0;
  /**
   * Placeholder that survives a load whenever the database returns no home page.
   */
  private String databaseSettingsABSHomePage = "www.company.example";
  private boolean databaseSettingsOverAllUniqueGarmentID;
  private boolean databaseSettingsOverAllUniqueResidentialID;
  private String databaseSettingsLocale;
  private String databaseSettingsTimeZone;
  private String databaseSettingsEnvironmentName;
  private String databaseSettingsTablespaceName;
  private String databaseSettingsDataTblspaceName;
  private String databaseSettingsEnvironmentStage;
  private boolean scansLoggingEnabled;
  /**
   * Filled by a load or lazily by getCustomerLocale; the two paths can give different locales.
   */
  private Locale customerLocale;

  private ServerSessionMgr serverSessionMgr;
  private AppServer appServer;

  @Override
  public String getABSHomePage() {
    return databaseSettingsABSHomePage;
  }

  @Override
  public int getReferenceYear() {
    appServer.checkAppServerStopped();
    return databaseSettingsReferenceYear;
  }

  @Override
  public int getReferenceWeek() {
    appServer.checkAppServerStopped();
    return databaseSettingsReferenceWeek;
  }

  @Override
  public List<String> getDatabaseSettingsLocaleAndTimezone() {
    // Always holds two entries, locale first and time zone second; either may be null before a
    // load.
    ArrayList<String> result = new ArrayList<>(2);
    result.add(databaseSettingsLocale);
    result.add(databaseSettingsTimeZone);
    return result;
  }

  @Override
  public String getCompanyShortName() {
    return databaseSettingsCode;
  }

  @Override
  public boolean isScansExtraloggingEnabled() {
    return scansLoggingEnabled;
  }

  @Override
  public String getEnvironmentName() {
    return databaseSettingsEnvironmentName;
  }

  @Override
  public boolean isDatabaseSettingsOverAllUniqueGarmentID() {
    return databaseSettingsOverAllUniqueGarmentID;
  }

  @Override
  public boolean isDatabaseSettingsOverAllUniqueResidentialID() {
    return databaseSettingsOverAllUniqueResidentialID;
  }

  @Override
  public Locale getCustomerLocale() {
    appServer.checkAppServerStopped();
    // If the load left this null, the JVM default locale is cached here, and later calls return it
    // until a new load overwrites it.
    if (customerLocale != null) {
      return customerLocale;
    }
    customerLocale = java.util.Locale.getDefault();
    return customerLocale;
  }

  @Override
  public void loadDatabaseSettings() throws ServerArchipelException {
    try {
      // The session manager is cast to ApplicationAccessMgr; a manager of another type would throw
      // ClassCastException, which the catch below does not handle.
      DatabaseSettings databaseSettings = serverSessionMgr
              .callInServerSession(mgr -> ((ApplicationAccessMgr) mgr).getDatabaseSettings());
      databaseSettingsCode = databaseSettings.getDatabaseSettingsCode();
      databaseSettingsServerLanCode = databaseSettings.getDatabaseSettingsServerLanCode();
      databaseSettingsMenuLanCode = databaseSettings.getDatabaseSettingsMenuLanCode();
      databaseSettingsReferenceYear = databaseSettings.getDatabaseSettingsReferenceYear();
      databaseSettingsReferenceWeek = databaseSettings.getDatabaseSettingsReferenceWeek();
      // A null home page from the database keeps the current value, which is the placeholder on
      // the first load.
      databaseSettingsABSHomePage = databaseSettings.getDatabaseSettingsABSHomePage() != null
              ? databaseSettings.getDatabaseSettingsABSHomePage()
              : databaseSettingsABSHomePage;
      databaseSettingsOverAllUniqueGarmentID = databaseSettings.isDatabaseSettingsOverAllUniqueGarmentID();
      databaseSettingsOverAllUniqueResidentialID = databaseSettings.isDatabaseSettingsOverAllUniqueResidentialID();
      databaseSettingsLocale = databaseSettings.getDatabaseSettingsLocale();
      databaseSettingsTimeZone = databaseSettings.getDatabaseSettingsTimeZone();
      databaseSettingsEnvironmentName = databaseSettings.getDatabaseSettingsEnvironmentName();
      databaseSettingsTablespaceName = databaseSettings.getDatabaseSettingsTablespaceName();
      databaseSettingsDataTblspaceName = databaseSettings.getDatabaseSettingsDataTblspaceName();
      databaseSettingsEnvironmentStage = databaseSettings.getDatabaseSettingsEnvironmentStage();
      scansLoggingEnabled = databaseSettings.isScansLoggingEnabled();
      // May be null; getCustomerLocale then falls back to the JVM default.
      customerLocale = databaseSettings.getCustomerLocale();
    } catch (ServerArchipelException ex) {
      // The exception comes from the session call before any field is assigned, so all cached
      // values keep their previous contents.
      ExceptionHandlerServer.handle(ex, " ");
    }
  }

  /**
   * Checks the NLS Territory in the database.
   *
   * @throws ServerArchipelException
   */
  @Override
  public void checkDatabaseSettingsNlsTerritory() throws ServerArchipelException {
    // Nothing is cached; the check runs in a fresh server session on every call.
    serverSessionMgr.runInServerSession(mgr -> ((ApplicationAccessMgr) mgr).checkDatabaseSettingsNlsTerritory());
  }

  @Override
  public void enableScansExtralogging(boolean enable) {
    this.scansLoggingEnabled = enable;
  }

  @Override
  public String getCompanyCodeAndLanguage() {
    // Plain concatenation with no separator; for example, code "AB" and menu language "EN" give
    // "ABEN".
    return databaseSettingsCode + databaseSettingsMenuLanCode;
  }

  @Override
  public String getEnvironmentStage() {
    return databaseSettingsEnvironmentStage;
  }

  @Override
  public String getTablespaceName() {
    return databaseSettingsTablespaceName;
  }

  @Override
  public void setTablespaceName(String indxTS) {
    // Overrides the loaded tablespace name until the next loadDatabaseSettings call replaces it.
    databaseSettingsTablespaceName = indxTS;
  }

  @Override
  public String getDataTblspaceName() {
    return databaseSettingsDataTblspaceName;
  }

  @Override
  public void setDataTblspaceName(String dataTS) {
    databaseSettingsDataTblspaceName = dataTS;
  }

  @Override
  public boolean isUseWebServices() {
    // The check is case-insensitive against the BNL and BDE customer codes, and it returns false
    // when no company code has been loaded.
    return (databaseSettingsCode != null) && (CustomerCode.BNL.getCode().equalsIgnoreCase(databaseSettingsCode)
            || CustomerCode.BDE.getCode().equalsIgnoreCase(databaseSettingsCode));
  }

  @Override
  public String getDatabaseSettingsServerLanCode() {
    return databaseSettingsServerLanCode;
  }
}
