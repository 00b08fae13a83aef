/*
 * Persistence delegate for EmployeeFunctionAuthDef. It checks for a duplicate start date and
 * deletes the definitions under one authorization.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.EmployeeFunctionAuthDef;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDEmployeeFunctionAuthDef extends IPersistenceDelegate<EmployeeFunctionAuthDef> {
	public boolean existsEFADWithSameStartDate(Date startDate, long efaID) throws ServerArchipelException;
	/**
	 * Deletes every definition tied to the given EmployeeFunctionAuth ID, not a single row.
	 */
	public void deleteForEmployeeFunctionAuth(long EmployeeFunctionAuthID) throws ServerArchipelException;
}
