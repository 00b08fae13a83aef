package obvatia.bl;

import obvatia.bl.applicationaccess.DTODBDatabaseConsistencyCheck;
import obvatia.bl.session.DatabaseSettingsLoggingInfo;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The server manager as its console and the REST API see it: the state of the server, its
 * database, its logging settings, the admin tools and the running plant processes.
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

	int getDBUpdateType();

	/**
	 * Throws SQLException directly instead of wrapping it in a ServerArchipelException.
	 */
	void compileObjects() throws SQLException;

	void enableLogging(boolean enable);

	ArrayList<DTODBDatabaseConsistencyCheck> getDBConsistencyCheck();

	boolean doDBConsistencyCheck(CallbackObject callbackObject, long[] checkIds, boolean correctionRun);

	/**
	 * The log of one consistency check, identified by checkId.
	 */
	ArrayList<String> getDbConsistencyCheckLog(long checkId);

	/**
	 * Stops the plant process execution with this ID.
	 */
	void killProcessExecution(long executionId) throws ServerArchipelException;
}
