/*
 * Persistence delegate for LocalPrintServer. Its queries are keyed by the print server's machine
 * name.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LocalPrintServer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDLocalPrintServer extends IPersistenceDelegate<LocalPrintServer>
{
	/**
	 * Returns the plant as a String rather than as an id or object.
	 */
	public String getPlantFromLocalPrintServer(String printServerMachineName) throws ServerArchipelException;
	public boolean isLocalPrintServerLinkedToWorkstations(String printServerMachineName) throws ServerArchipelException;
	

}
