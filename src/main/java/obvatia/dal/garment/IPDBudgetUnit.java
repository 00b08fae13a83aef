/*
 * Declares persistence for BudgetUnit records and adds one criteria-driven listing that returns a
 * concrete ArrayList.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BudgetUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDBudgetUnit extends IPersistenceDelegate<BudgetUnit> {
  public ArrayList<BudgetUnit> getAllBudgetUnitsForCombo(SelectionCriteria sc) throws ServerArchipelException;

}
