package obvatia.dal.database;

import obvatia.bl.database.DatabaseScript;
import obvatia.bl.database.DatabaseScriptCustomer;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Child persistence for the link between a database script and a customer.
 */
public interface IPDDatabaseScriptCustomer extends IPDPOChild<DatabaseScriptCustomer>{
	
	/**
	 * Returns the scripts that apply to the given customer.
	 */
	List<DatabaseScript> getDatabaseScriptsForInvoice(long customerID) throws ServerArchipelException;

}
