package obvatia.dal.applicationaccess.webX;

import obvatia.bl.applicationaccess.webX.SystemUserPreference;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.Map;

/**
 * Rows missing for a user still appear, with the preference default as value.
 */
public interface IPDSystemUserPreference
	extends IPersistenceDelegate<SystemUserPreference>
{

	/**
	 * Get the systemUserPreferences of a Systemuser
	 * @param systemUserID ID of the system user
	 * @return the preferences, keyed by preference description
	 */
	public Map<String, SystemUserPreference> getSystemUserPreferences(long systemUserID) throws ServerArchipelException;
}
