/*
 * Persistence for AbsLogProcessJob beyond the IPersistenceDelegate basics: setting the end
 * timestamp by job ID, deleting by date and PlantProcess, and finding a job's plant ID.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDAbsLogProcessJob extends IPersistenceDelegate<AbsLogProcessJob> {

	void updateAbsLogProcessJobForEndTimestamp(long absLogProcessJobID) throws ServerArchipelException;

	int deleteAbsProcessLog(Date pDate, PlantProcess pPlantProcess) throws ServerArchipelException;

	long getPlantIdFromProcessJob(long processJobID) throws ServerArchipelException;
}
