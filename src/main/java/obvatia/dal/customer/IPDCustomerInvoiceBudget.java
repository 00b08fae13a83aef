package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.CustomerInvoiceBudget;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence delegate for customer invoice budgets, handled as child records of a parent
 * persistent object.
 */
public interface IPDCustomerInvoiceBudget extends IPDPOChild<CustomerInvoiceBudget> {

    /**
     * Loads all customer invoice budget definitions matching the given
     * selection criteria.
     *
     * @param selCriteria selection criteria
     * @return array of customer invoice budget definitions
     */
    public ArrayList<CustomerBudgetDefinition> loadAllCustomerInvoiceBudgets(SelectionCriteria selCriteria) throws ServerArchipelException;

    /**
     * Calculates the quantity for correction for invoice budget.
     * The procedure takes in consideration the budget corresponding to the invoice month
     * and the corrected quantities for the 3 previous invoices.
     *
     * Calculation is:
     *                Invoice month budget - (Diff3 + Diff2 + Diff1) * 1/3
     * @param customerID customer id
     * @param startYear invoice start year
     * @param startMonth invoice start month
     * @param endYear invoice end year
     * @param endMonth invoice end month
     * @param prepareCustomerInvoiceID customer invoice id, if existent it will be excluded from quantities calculations
     * @return the quantity for correction based on the budget
     * @throws ServerArchipelException
     */
    public int getQuantityForInvoice(long customerID, int startYear, int startMonth, int endYear, int endMonth, long prepareCustomerInvoiceID) throws ServerArchipelException;
}
