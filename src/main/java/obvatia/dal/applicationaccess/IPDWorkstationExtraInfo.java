package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkstationExtraInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for extra workstation information.
 */
public interface IPDWorkstationExtraInfo extends IPersistenceDelegate<WorkstationExtraInfo>
{
	/**
	 * forGarments chooses the garments inscan flag rather than the residential one.
	 */
	public String getWorkstationCodeForSimulateInscanForPlant(long plantId, boolean forGarments)
			throws ServerArchipelException;
}
