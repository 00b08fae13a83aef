/*
 * Child-object persistence delegate for OptimaNorm, built on IPDPOChild, with one added query by
 * plant history id and day of week.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.OptimaNorm;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDOptimaNorm extends IPDPOChild<OptimaNorm>
{
	/**
	 * The day of week is passed as a long and the result is a raw ArrayList.
	 */
	public ArrayList getAllOptimaNormOnDay(long plantHistoryId, long nrDayOfWeek) throws ServerArchipelException;
}
