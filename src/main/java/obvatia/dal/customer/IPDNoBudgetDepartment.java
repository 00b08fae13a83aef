package obvatia.dal.customer;

import obvatia.bl.customer.NoBudgetDepartment;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Child delegate for departments marked budget or no budget.
 */
public interface IPDNoBudgetDepartment extends IPDPOChild<NoBudgetDepartment> {

    public ArrayList<NoBudgetDepartment> getAllBudgetsOrNoBudgetsDepartment(SelectionCriteria sc) throws ServerArchipelException;

    /**
     * Stores the budget flag changes for one customer budget definition; the list is raw-typed.
     */
    public void updateAfterBudgetCheckedUnchecked(ArrayList noBudgetDepartmentList, long cbd_id) throws ServerArchipelException ;

}
