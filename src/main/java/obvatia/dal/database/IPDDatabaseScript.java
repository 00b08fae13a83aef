/*
 * Declares the persistence operations for database scripts: running a stored script, test-running
 * raw script text, reading a script's active flag, calling an invoice script that returns output
 * values, and checking whether data masking has run.
 */
package obvatia.dal.database;

import obvatia.bl.database.DatabaseScript;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDDatabaseScript  extends IPersistenceDelegate<DatabaseScript>{

	int executeScript(DatabaseScript databaseScript) throws ServerArchipelException;
	
	boolean validateDatabaseScript(String databaseScript)  throws ServerArchipelException;
	
	boolean getActiveScript(long sqlScriptID)  throws ServerArchipelException;

	public ArrayList executeInvoiceScript(DatabaseScript script, long invoiceHeaderId, String languageCode) throws ServerArchipelException ;
	 
	boolean isDataMaskingAlreadyRun() throws ServerArchipelException;
}
