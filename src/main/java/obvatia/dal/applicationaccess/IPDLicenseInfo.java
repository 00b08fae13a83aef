/*
 * Persistence delegate for LicenseInfo. It adds a check that license data is present in the
 * database. It also adds lookups of the latest license overall, the latest one added, and the
 * latest one on other application servers.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LicenseInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDLicenseInfo extends IPersistenceDelegate<LicenseInfo>
{
	public boolean isLicenseInfoStoredIntoDatabase() throws ServerArchipelException;
	public LicenseInfo getLatestLicense() throws ServerArchipelException;
	/**
	 * Takes the current server, license and plant ids, which describe the caller's own context
	 * next to the other servers.
	 */
	public LicenseInfo getLatestLicenseOnOtherApplicationServers(long currentAppServerId, long currentLicenseId, long currentPlantId) throws ServerArchipelException;
	public LicenseInfo getLatestAddedLicense() throws ServerArchipelException;
}
