package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.OptimaHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence delegate for OptimaHistory.
 */
public interface IPDOptimaHistory extends IPersistenceDelegate<OptimaHistory>
{
	/**
	 * History rows for one plant on one date; the date is java.sql.Date, so it has no time
	 * part.
	 */
	public ArrayList getAllOptimaHistoryPerDate(long plantID, Date dateSelected) throws ServerArchipelException;
	/**
	 * With station true the total is limited to the session workstation, otherwise the whole line.
	 */
	public double getOptimaStationLine(boolean station) throws ServerArchipelException;
}
