package obvatia.dal.customer;

import obvatia.bl.customer.PLPCDistribPointNoBudget;
import obvatia.dal.IPDPOChild;
import obvatia.dto.customer.DTOBudgetProductsPerConsPoint;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child delegate for distribution points without a PLPC budget.
 */
public interface IPDPLPCDistribPointNoBudget extends
        IPDPOChild<PLPCDistribPointNoBudget> {
    /**
     * Budget products for a consumption point; with countOnly the list holds only their count.
     */
    public ArrayList<DTOBudgetProductsPerConsPoint> getPLPCBudgetProducts(
            long customerID, long distributionPointID, long departmentID,
            boolean countOnly) throws ServerArchipelException;

    /**
     * Stores the budget product settings for the given distribution point.
     */
    public void updatePLPCBudgetProducts(long distributionPointID,
            ArrayList<DTOBudgetProductsPerConsPoint> updatedBudgetProducts)
            throws ServerArchipelException;
}
