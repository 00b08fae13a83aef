/*
 * Child-level persistence through IPDPOChild for AbsLogProcessJobLine, adding a per-user query
 * over a job's lines from a start timestamp and a read of the database's current time.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AbsLogProcessJobLine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;
import java.util.List;

public interface IPDAbsLogProcessJobLine extends IPDPOChild<AbsLogProcessJobLine> {

	List<AbsLogProcessJobLine> getLatestProcessJobMessagesForSystemUser(long idProcessJob, long idSysUser,
			java.sql.Timestamp pTimeStampStart, String processCode) throws ServerArchipelException;

	Timestamp getCurrentDBTimestamp() throws ServerArchipelException;
}
