package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkStationPNLock;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for packing note locks held by workstations.
 */
public interface IPDWorkStationPNLock extends IPersistenceDelegate<WorkStationPNLock>
{
	/**
	 * Checks whether the packing-assistant workstation of the mobile device already holds a packing note lock.
	 */
	public boolean existsPackingNoteForWorkstation(long mobileDeviceID) throws ServerArchipelException;

	/**
	 * Overloads of create and store that also take the acting user id; both declare a plain
	 * Exception.
	 */
	public long create(WorkStationPNLock workstationPnLock, long userId) throws Exception;

	public void store(WorkStationPNLock workstationPnLock, long userId) throws Exception;
}
