/*
 * Persistence delegate for web user sessions, adding a lookup of the first session of a customer
 * id. The order that defines first is left to the implementation.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebUserSession;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDWebUserSession extends IPersistenceDelegate<WebUserSession>
{
	public WebUserSession getFirstWebuserSessionForCustomer(long customerId) throws ServerArchipelException;
}
