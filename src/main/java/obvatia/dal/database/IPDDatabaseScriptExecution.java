/*
 * Declares persistence for database script execution records, adding a create variant that takes
 * the system user ID as a separate argument.
 */
package obvatia.dal.database;

import obvatia.bl.database.DatabaseScriptExecution;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDDatabaseScriptExecution extends IPersistenceDelegate<DatabaseScriptExecution> {
	
	public long create(DatabaseScriptExecution po, long sysuser_id) throws ServerArchipelException;

	
}
