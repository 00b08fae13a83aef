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
	 * specificPlant chooses whether the lookup is limited to the customer's plant.
	 */
	public String getWorkstationCodeForSimulateInscanForPlant(long customerId, boolean specificPlant)
			throws ServerArchipelException;
}
