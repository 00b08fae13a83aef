package obvatia.bl;

import obvatia.bl.session.DatabaseSettingsLoggingInfo;
import obvatia.spring.IABSInjectable;

/**
 * The server manager as its console and the REST API see it: the state of the server, its
 * database and its logging settings.
 */
public interface IServerMgr extends IABSInjectable {

	/**
	 * @return 0 started, 1 closing, 2 stopped, 3 initializing
	 */
	int getServerState();

	String getDBSid();

	String getDBUser();

	boolean isDebugWorkingMode();

	String getOpenTransactions();

	DatabaseSettingsLoggingInfo retrieveDatabaseLoggingSettings();

	void updateDatabaseLoggingSettings(DatabaseSettingsLoggingInfo databaseSettingsLoggingInfo);
}
