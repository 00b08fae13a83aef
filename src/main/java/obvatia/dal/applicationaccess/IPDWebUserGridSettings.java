/*
 * Persistence delegate for per-user grid settings, looked up by web user id and page name.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebUserGridSettings;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDWebUserGridSettings extends IPersistenceDelegate<WebUserGridSettings>
{
	public WebUserGridSettings getByWebUserIDAndPage(long webUserID, String pageName) throws ServerArchipelException;
}
