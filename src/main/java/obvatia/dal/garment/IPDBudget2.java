/*
 * Declares persistence for Budget2 records, with one criteria-based listing, one per-year customer
 * query and a batch update.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.Budget2;
import obvatia.bl.garment.DepartmentWithBudget;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDBudget2 extends IPDPOChild<Budget2> {

  /**
   * Returns DepartmentWithBudget objects, not Budget2, for the given criteria.
   */
  public ArrayList<DepartmentWithBudget> loadAllBudget2s(SelectionCriteria sc) throws ServerArchipelException;

  /**
   * Each filter is a separate argument, and the two booleans decide whether inactive departments
   * and terminated registrations are included.
   */
  public ArrayList<Budget2> getAllBudgetsPerYearCustomers(int year, long customerId, int numMonths, long currencyId,
                                                          long budgetUnitId, boolean includeInactiveDepartments,
                                                          boolean includeTerminatedRegistrations) throws
      ServerArchipelException;

  public void updateBudget2(ArrayList<Budget2> budgets) throws ServerArchipelException;

}
