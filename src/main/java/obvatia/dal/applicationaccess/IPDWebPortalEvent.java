package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.applicationaccess.WebPortalEvent;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for web portal events.
 */
public interface IPDWebPortalEvent extends IPersistenceDelegate<WebPortalEvent>
{
	/**
	 * With onlyCurrentPlant only the sessions of the current plant are returned; the result is a
	 * raw list.
	 */
	public ArrayList getActiveWebUserSessions(boolean onlyCurrentPlant) throws ServerArchipelException;

	/**
	 * Records a SITag mobile app event for the web user and returns the new record's id.
	 */
	public long createWebPortalEventForSITagMobileApp(long webUserID, WebEventType eventType, String details)
			throws ServerArchipelException;
}
