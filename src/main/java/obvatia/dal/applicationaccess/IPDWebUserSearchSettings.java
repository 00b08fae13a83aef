/*
 * Persistence delegate for saved search settings of web users. It returns one setting by user,
 * page and property, or every setting of a user on a page.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebUserSearchSettings;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDWebUserSearchSettings extends IPersistenceDelegate<WebUserSearchSettings>
{
	public WebUserSearchSettings getByWebUserIDPageAndProperty(long webUserID, String pageName, String property)
			throws ServerArchipelException;
	
	public ArrayList<WebUserSearchSettings> getSearchSettingsForPage(long webUserID, String pageName)
			throws ServerArchipelException;
}
