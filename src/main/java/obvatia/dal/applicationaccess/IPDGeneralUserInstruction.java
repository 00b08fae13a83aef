/*
 * Persistence delegate for GeneralUserInstruction. It adds one lookup by code that is bounded by a
 * target date.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.GeneralUserInstruction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDGeneralUserInstruction extends IPersistenceDelegate<GeneralUserInstruction>
{
	/**
	 * The date is java.sql.Date, which carries no time of day, so the lookup works on calendar
	 * dates.
	 */
	public GeneralUserInstruction getGeneralUserInstructionsForCode(String code, Date targetDate) throws ServerArchipelException;	
}
