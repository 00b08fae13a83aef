/*
 * Persistence delegate for PlantProcessHistory. It adds an end timestamp update by history id and
 * a lookup of the last run of a plant process.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PlantProcessHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPlantProcessHistory extends IPersistenceDelegate<PlantProcessHistory>
{
	public void updatePlantProcessHistoryEndTimestamp(long plantProcessHistoryId) throws ServerArchipelException;
	/**
	 * Keyed by the plant process id, not by a history id.
	 */
	public PlantProcessHistory getLastRunPlantProcess(long plantProcessId) throws ServerArchipelException;
}
