package obvatia.bl;

import obvatia.util.PropertiesChecked;

/**
 * The switches of the server that application.properties sets: NOCOMMIT (nothing is ever
 * committed, for tries on a production copy), DATABASELOGGING (errors and messages are also
 * written to the log tables), VERIFYREADONLY (commits are checked against the dialogs the user may
 * change); YES or NO each. The enterprise module comes with the licence.
 */
public final class ServerConfig {

	private static boolean noCommit;

	private static boolean databaseLogging;

	private static boolean verifyReadOnly;

	private static boolean enterpriseModuleEnabled;

	private ServerConfig() {
	}

	static void init(PropertiesChecked properties) {
		noCommit = "YES".equalsIgnoreCase(properties.getProperty("NOCOMMIT", "NO"));
		databaseLogging = "YES".equalsIgnoreCase(properties.getProperty("DATABASELOGGING", "NO"));
		verifyReadOnly = "YES".equalsIgnoreCase(properties.getProperty("VERIFYREADONLY", "NO"));
	}

	static void setEnterpriseModuleEnabled(boolean enabled) {
		enterpriseModuleEnabled = enabled;
	}

	public static boolean isNoCommit() {
		return noCommit;
	}

	public static boolean isDatabaseLogging() {
		return databaseLogging;
	}

	public static boolean isVerifyReadOnly() {
		return verifyReadOnly;
	}

	public static boolean isEnterpriseModuleEnabled() {
		return enterpriseModuleEnabled;
	}
}
