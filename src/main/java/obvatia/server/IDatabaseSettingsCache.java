/*
 * Declares reads of the installation settings cached from the database settings row, plus loading
 * and checking them; only loadDatabaseSettings and checkDatabaseSettingsNlsTerritory may throw
 * ServerArchipelException, and only the two tablespace names and the scans extra-logging flag can
 * be changed through it.
 */
package obvatia.server;

import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Locale;

/**
 * The settings of the installation read from the database settings row, cached by the server.
 */
public interface IDatabaseSettingsCache {

	String getABSHomePage();

	int getReferenceYear();

	int getReferenceWeek();

	List<String> getDatabaseSettingsLocaleAndTimezone();

	String getCompanyShortName();

	boolean isScansExtraloggingEnabled();

	String getEnvironmentName();

	boolean isDatabaseSettingsOverAllUniqueGarmentID();

	boolean isDatabaseSettingsOverAllUniqueResidentialID();

	Locale getCustomerLocale();

	/**
	 * Declared to throw, so callers must handle a failed read of the settings row.
	 */
	void loadDatabaseSettings() throws ServerArchipelException;

	void checkDatabaseSettingsNlsTerritory() throws ServerArchipelException;

	void enableScansExtralogging(boolean enable);

	String getCompanyCodeAndLanguage();

	String getEnvironmentStage();

	String getTablespaceName();

	void setTablespaceName(String indxTS);

	String getDataTblspaceName();

	void setDataTblspaceName(String dataTS);

	boolean isUseWebServices();

	String getDatabaseSettingsServerLanCode();
}
