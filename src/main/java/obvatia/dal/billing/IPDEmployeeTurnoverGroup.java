package obvatia.dal.billing;

import obvatia.bl.billing.EmployeeTurnoverGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDEmployeeTurnoverGroup extends IPersistenceDelegate<EmployeeTurnoverGroup>
{

	/**
	 * Removes a single employee from the turnover group header.
	 */
	public void removeEmployeeTurnoverGroup(long employeeTurnoverGroupHeaderID , long turnovergroupID) throws ServerArchipelException;

	/**
	 * Lists the employees in the turnover group, limited to the given plant.
	 */
	public ArrayList getEmployeeForTurnoverGroup(long employeeID , long turnoverGroupID) throws ServerArchipelException;


}
