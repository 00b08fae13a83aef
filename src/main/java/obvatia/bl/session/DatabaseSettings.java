/*
 * Serializable value object for settings that belong to one database, such as language codes, a
 * reference period, ID uniqueness rules, locale and time zone, and environment and storage names.
 * It does no work of its own. The no-argument constructor leaves the field defaults in place, and
 * each getter and setter returns or stores one field without checks, so any value, including null
 * or a negative year, is kept as given.
 */
package obvatia.bl.session;

import java.io.Serializable;
import java.util.Locale;

/**
 * Implementing Serializable lets instances be written out; every field type here (String, int,
 * boolean, Locale) is serializable too.
 */
public class DatabaseSettings implements Serializable {

    // code of a customer's enterprise - connected with database
    private String databaseSettingsCode = null;
    // language for the server
    private String databaseSettingsServerLanCode = null;
    // language for the menu
    private String databaseSettingsMenuLanCode = null;
    // reference year
    private int databaseSettingsReferenceYear = 0;
    // reference week
    private int databaseSettingsReferenceWeek = 0;
    // address of the homepage
    private String databaseSettingsABSHomePage = "www.vendor.example";
    // is garment ID unique in all plants (overAll) or unique within a plant
    private boolean databaseSettingsOverAllUniqueGarmentID = false;
    // is residential ID unique in all plants (overAll) or unique within a plant
    private boolean databaseSettingsOverAllUniqueResidentialID = false;
    // database locale
    // can be different from the customerLocale
    private String databaseSettingsLocale = null;
    // database time zone
    private String databaseSettingsTimeZone = null;
    // should labels be printed directly
    private boolean databaseSettingsPrintLabelsDirectly = false;

    /**
     * These five strings have no default and stay null until a setter fills them.
     */
    private String databaseSettingsEnvironmentName = null;
    private String databaseSettingsTablespaceName = null;
    private String databaseSettingsDataTblspaceName = null;
    private String databaseSettingsNlsTerritory = null;
    private String databaseSettingsEnvironmentStage = null;

    //Basic settings for the logging of scans
    private boolean scansLoggingEnabled = false;

    /**
     * Kept as a Locale object, while databaseSettingsLocale holds a string; the two are set
     * separately and nothing here keeps them in step.
     */
    private Locale customerLocale = null;

    /**
     * Leaves all defaults in place: null strings, zero numbers, false flags, and a non-null home
     * page string.
     */
    public DatabaseSettings() {
    }

    public String getDatabaseSettingsCode() {
        return databaseSettingsCode;
    }

    public void setDatabaseSettingsCode(String databaseSettingsCode) {
        this.databaseSettingsCode = databaseSettingsCode;
    }

    public String getDatabaseSettingsServerLanCode() {
        return databaseSettingsServerLanCode;
    }

    public void setDatabaseSettingsServerLanCode(String databaseSettingsServerLanCode) {
        this.databaseSettingsServerLanCode = databaseSettingsServerLanCode;
    }

    public String getDatabaseSettingsMenuLanCode() {
        return databaseSettingsMenuLanCode;
    }

    public void setDatabaseSettingsMenuLanCode(String databaseSettingsMenuLanCode) {
        this.databaseSettingsMenuLanCode = databaseSettingsMenuLanCode;
    }

    public int getDatabaseSettingsReferenceYear() {
        // Returns 0 when no reference year was set, which a caller cannot tell apart from a stored
        // 0.
        return databaseSettingsReferenceYear;
    }

    public void setDatabaseSettingsReferenceYear(int databaseSettingsReferenceYear) {
        // Stored without any range check, as is the reference week.
        this.databaseSettingsReferenceYear = databaseSettingsReferenceYear;
    }

    public int getDatabaseSettingsReferenceWeek() {
        return databaseSettingsReferenceWeek;
    }

    public void setDatabaseSettingsReferenceWeek(int databaseSettingsReferenceWeek) {
        this.databaseSettingsReferenceWeek = databaseSettingsReferenceWeek;
    }

    public String getDatabaseSettingsABSHomePage() {
        // Unlike the other strings, this one starts non-null, so callers get the default until a
        // setter replaces it; null can still be set.
        return databaseSettingsABSHomePage;
    }

    public void setDatabaseSettingsABSHomePage(String databaseSettingsABSHomePage) {
        this.databaseSettingsABSHomePage = databaseSettingsABSHomePage;
    }

    public boolean isDatabaseSettingsOverAllUniqueGarmentID() {
        // True means IDs are unique across all plants and false means unique within a plant; it is
        // false by default.
        return databaseSettingsOverAllUniqueGarmentID;
    }

    public void setDatabaseSettingsOverAllUniqueGarmentID(boolean databaseSettingsOverAllUniqueGarmentID) {
        this.databaseSettingsOverAllUniqueGarmentID = databaseSettingsOverAllUniqueGarmentID;
    }

    public boolean isDatabaseSettingsOverAllUniqueResidentialID() {
        return databaseSettingsOverAllUniqueResidentialID;
    }

    public void setDatabaseSettingsOverAllUniqueResidentialID(boolean databaseSettingsOverAllUniqueResidentialID) {
        this.databaseSettingsOverAllUniqueResidentialID = databaseSettingsOverAllUniqueResidentialID;
    }

    /**
     * @return the databaseSettingsLocale
     */
    public String getDatabaseSettingsLocale() {
        // Returns the string form only; the customer Locale lives separately in customerLocale.
        return databaseSettingsLocale;
    }

    /**
     * @param databaseSettingsLocale the databaseSettingsLocale to set
     */
    public void setDatabaseSettingsLocale(String databaseSettingsLocale) {
        this.databaseSettingsLocale = databaseSettingsLocale;
    }

    /**
     * @return the databaseSettingsTimeZone
     */
    public String getDatabaseSettingsTimeZone() {
        return databaseSettingsTimeZone;
    }

    /**
     * @param databaseSettingsTimeZone the databaseSettingsTimeZone to set
     */
    public void setDatabaseSettingsTimeZone(String databaseSettingsTimeZone) {
        this.databaseSettingsTimeZone = databaseSettingsTimeZone;
    }

    /**
     * @return the databaseSettingsPrintLabelsDirectly
     */
    public boolean isDatabaseSettingsPrintLabelsDirectly() {
        return databaseSettingsPrintLabelsDirectly;
    }

    /**
     * @param databaseSettingsPrintLabelsDirectly the
     * databaseSettingsPrintLabelsDirectly to set
     */
    public void setDatabaseSettingsPrintLabelsDirectly(boolean databaseSettingsPrintLabelsDirectly) {
        this.databaseSettingsPrintLabelsDirectly = databaseSettingsPrintLabelsDirectly;
    }

    public String getDatabaseSettingsEnvironmentName() {
        return databaseSettingsEnvironmentName;
    }

    public void setDatabaseSettingsEnvironmentName(String databaseSettingsEnvironment) {
        // The parameter name differs from the field, but the value goes into
        // databaseSettingsEnvironmentName.
        this.databaseSettingsEnvironmentName = databaseSettingsEnvironment;
    }

    public String getDatabaseSettingsTablespaceName() {
        return databaseSettingsTablespaceName;
    }

    public void setDatabaseSettingsTablespaceName(String databaseSettingsTablespaceName) {
        this.databaseSettingsTablespaceName = databaseSettingsTablespaceName;
    }

    public String getDatabaseSettingsDataTblspaceName() {
        return databaseSettingsDataTblspaceName;
    }

    public void setDatabaseSettingsDataTblspaceName(String databaseSettingsDataTblspaceName) {
        this.databaseSettingsDataTblspaceName = databaseSettingsDataTblspaceName;
    }

    public String getDatabaseSettingsNlsTerritory() {
        return databaseSettingsNlsTerritory;
    }

    public void setDatabaseSettingsNlsTerritory(String databaseSettingsNlsTerritory) {
        this.databaseSettingsNlsTerritory = databaseSettingsNlsTerritory;
    }

    public boolean isScansLoggingEnabled() {
        // False by default, so scan logging stays off until it is enabled here.
        return scansLoggingEnabled;
    }

    public void setScansLoggingEnabled(boolean scansLoggingEnabled) {
        this.scansLoggingEnabled = scansLoggingEnabled;
    }

    public Locale getCustomerLocale() {
        // Null until setCustomerLocale is called.
        return customerLocale;
    }

    public void setCustomerLocale(Locale customerLocale) {
        this.customerLocale = customerLocale;
    }

    public String getDatabaseSettingsEnvironmentStage() {
        return databaseSettingsEnvironmentStage;
    }

    public void setDatabaseSettingsEnvironmentStage(final String databaseSettingsEnvironmentStage) {
        // Behaves like the other setters; marking the parameter final changes nothing for callers.
        this.databaseSettingsEnvironmentStage = databaseSettingsEnvironmentStage;
    }

}
