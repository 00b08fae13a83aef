package obvatia.dal.billing;

import obvatia.bl.billing.EmployeeTurnoverGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDEmployeeTurnoverGroup extends IPersistenceDelegate<EmployeeTurnoverGroup>
{

	/**
	 * Removes the employee from the turnover group.
	 */
	public void removeEmployeeTurnoverGroup(long empID , long turnovergroupID) throws ServerArchipelException;

	/**
	 * Lists the link of the employee to the turnover group.
	 */
	public ArrayList getEmployeeForTurnoverGroup(long employeeID , long turnoverGroupID) throws ServerArchipelException;


}
