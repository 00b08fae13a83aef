/*
 * Persistence delegate for FailOverProcess objects. Its one added operation takes an application
 * server id, returns nothing and declares ServerArchipelException.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.FailOverProcess;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDFailOverProcess extends IPersistenceDelegate<FailOverProcess>
{
	public void removeAllForApplicationServer(long applicationServerId) throws ServerArchipelException;
}
