/*
 * Persistence delegate for EmployeeFunctionDialogs. It fills the dialog table of an employee
 * function and lists the dialogs for a new function.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.EmployeeFunctionDialogs;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDEmployeeFunctionDialogs extends IPersistenceDelegate<EmployeeFunctionDialogs> {
      /**
       * Returns void, so callers see its effect only by reading the table back afterwards.
       */
      public void fillDialogsPerEmployeeFunctionTable(long employeeFunctionID) throws ServerArchipelException;
      public ArrayList getDialogsForNewEmployeeFunction(long employeeFunctionID) throws ServerArchipelException;
}
