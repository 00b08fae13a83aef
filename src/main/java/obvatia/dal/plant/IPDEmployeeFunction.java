/*
 * Persistence delegate for EmployeeFunction. It lists the employees related to a function.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.EmployeeFunction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDEmployeeFunction extends IPersistenceDelegate<EmployeeFunction>{

	public ArrayList getRelatedEmployees(long employeeFunctionID) throws ServerArchipelException;
	/**
	 * activeEmployeesOnly adds an active-only filter to the single-argument form.
	 */
	public ArrayList getRelatedEmployees(long employeeFunctionID,boolean activeEmployeesOnly) throws ServerArchipelException;

}
