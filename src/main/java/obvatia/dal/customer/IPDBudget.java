package obvatia.dal.customer;

import obvatia.bl.customer.BudgetPerYearCustomer;
import obvatia.bl.garment.Budget2;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for Budget2 business object. The interface that declares the methods that
 * each Persistence Delegate class for the Budget2 business object must implement.
 */
public interface IPDBudget extends IPersistenceDelegate<Budget2> {
    /**
     * Gets the monthly budget per year for given customer.
     * 
     * @param year
     * @param customerID
     * @param webUserID the web user ID
     * @return the ArrayList with BudgetPerYearCustomer objects.
     * @throws ServerArchipelException
     */
    public ArrayList<BudgetPerYearCustomer> getAllMonthlyBudgetsPerYearCustomer(
            int year, long customerID, long webUserID)
            throws ServerArchipelException;

    /**
     * Gets the weekly budget per year for given customer.
     * 
     * @param year
     * @param customerID
     * @param weekFrom Optional week to fetch budget for
     * @param weekTo Optional week to fetch budget for
     * @param webUserID Optional web user whose departments to fetch budget for
     * @return the ArrayList with BudgetPerYearCustomer objects.
     * @throws ServerArchipelException
     */
    public ArrayList<BudgetPerYearCustomer> getAllWeeklyBudgetsPerYearCustomer(
            int year, long customerID, int weekFrom, int weekTo, long webUserID)
            throws ServerArchipelException;

    /**
     * Updates the all the Budgets2 in the list with the user userID and time DateUtils.getCurrentTimestamp().
     *
     * @param list is the ArrayList with the CalculationPerMonth, CalculationPerWeek or BudgetPerYearCustomer objects to be saved.
     * @param userID is the users id.
     * @throws ServerArchipelException
     */
    public void updateBudgets(ArrayList list, long userID) throws ServerArchipelException;

    /**
     * Get all budgets per period customer, as items in budgetting.
     */
    public ArrayList<BudgetPerYearCustomer> getAllBudgetsPerPeriodCustomer(int year, long customerId, long webUserID) throws ServerArchipelException;
}
