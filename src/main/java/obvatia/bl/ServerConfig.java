package obvatia.bl;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.PropertiesChecked;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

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

	/**
	 * False until a server start has checked the licensed modules. It stays false when the start
	 * fails before that step.
	 */
	private static boolean enterpriseModuleEnabled;

	private ServerConfig() {
	}

	static void init(PropertiesChecked properties) {
		// Anything but YES, in any case, counts as NO, and so does a missing key. A restart calls
		// init again, so the file value replaces a switch changed at run time.
		noCommit = "YES".equalsIgnoreCase(properties.getProperty("NOCOMMIT", "NO"));
		databaseLogging = "YES".equalsIgnoreCase(properties.getProperty("DATABASELOGGING", "NO"));
		verifyReadOnly = "YES".equalsIgnoreCase(properties.getProperty("VERIFYREADONLY", "NO"));
	}

	/**
	 * Prepares Swing for the server console: the look and feel of the platform when
	 * systemLookAndFeel is true, else the cross-platform one. A look and feel that can't be had
	 * is logged and the default stays.
	 */
	public static void initUI(boolean systemLookAndFeel) {
		try {
			UIManager.setLookAndFeel(systemLookAndFeel ? UIManager.getSystemLookAndFeelClassName() : UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (ReflectiveOperationException | UnsupportedLookAndFeelException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "The look and feel of the console could not be set");
		}
	}

	/**
	 * Changed at run time by enableLogging of the console. The next start sets it from
	 * application.properties again.
	 */
	static void setDatabaseLogging(boolean enabled) {
		databaseLogging = enabled;
	}

	/**
	 * Only the server start sets this, after the database settings are loaded.
	 */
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
