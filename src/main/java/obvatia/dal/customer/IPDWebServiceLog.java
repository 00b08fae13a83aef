/*
 * Declares the WebServiceLog persistence delegate with a lookup by message ID and application, and
 * a removal that takes an int day count and returns a long.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.WebServiceLog;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public abstract interface IPDWebServiceLog
        extends IPersistenceDelegate<WebServiceLog> {
public WebServiceLog getWebSrvLog(String messageID, String application)
            throws ServerArchipelException;
    public long removeFromDate(int days) throws ServerArchipelException;
}
