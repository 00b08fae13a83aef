/*
 * Persistence delegate for EmployeeFunctionAuth. It finds the authorization of an employee
 * function for a given order type ID.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.EmployeeFunctionAuth;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDEmployeeFunctionAuth extends IPersistenceDelegate<EmployeeFunctionAuth> {
	public EmployeeFunctionAuth getAuthPerEmplOrderType(long efID, int orderTypeID) throws ServerArchipelException;
}
