/*
 * Persistence for AbsLogProcessJobPart, adding loading of all parts of a process job and a
 * sub-process name query over plant, process, user and a start-to-end time window.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AbsLogProcessJobPart;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;
import java.util.ArrayList;

public interface IPDAbsLogProcessJobPart extends IPersistenceDelegate<AbsLogProcessJobPart> {

	ArrayList getSubProcessNameForLog(long plantId, long processId, long sysUserID, Timestamp startTime,
			Timestamp endTime) throws ServerArchipelException;

	ArrayList<AbsLogProcessJobPart> loadAbsLogProcessJobParts(long idProcessJob) throws ServerArchipelException;
}
