/*
 * Applies the pending inserts and deletes in a list of special charges for one cost center, then
 * returns that cost center's list as stored afterwards. The DB flag of each charge decides the
 * action. 'D' removes the charge through innerRemoveCostCenterSpecialCharge, 'I' attaches the
 * given cost center and customer and creates it, and any other flag is skipped.
 */
package obvatia.bl.customer;

import obvatia.bl.MethodObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCostCenterSpecialCharge;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Service;

@Service
public class CostCenterSpecialChargeProcessor implements MethodObject {

    private IPDCostCenterSpecialCharge pdCostCenterSpecialCharge;

    /**
     * A null list returns null without any reads. The returned list is read again from
     * pdCostCenterSpecialCharge by costCenterID alone; it is not the input list.
     */
    public ArrayList storeAllCostCenterSpecialCharges(long costCenterID, long customerID, ArrayList specialCharges) throws ServerArchipelException {
        if (specialCharges == null) {
            return null;
        }

        Iterator it = specialCharges.iterator();
        while (it.hasNext()) {
            CostCenterSpecialCharge costCenterSpecialCharge = (CostCenterSpecialCharge) it.next();

            if (costCenterSpecialCharge.getDbFlag() == 'D') {
                // Called through runThroughProxy(this) rather than directly, so that the
                // transaction settings on innerRemoveCostCenterSpecialCharge can apply; a plain
                // self-call would not pass through a proxy.
                runThroughProxy(this).innerRemoveCostCenterSpecialCharge(costCenterID, customerID, costCenterSpecialCharge);
            } else if (costCenterSpecialCharge.getDbFlag() == 'I') {
                costCenterSpecialCharge.setCostCenter(new CostCenter(costCenterID));
                costCenterSpecialCharge.setCustomer(new Customer(customerID));
                pdCostCenterSpecialCharge.create(costCenterSpecialCharge);
            }
        }

        return pdCostCenterSpecialCharge.getCostCenterSpecialCharges(costCenterID);
    }

    /**
     * Each removal gets its own new transaction with commit, separate from the creates done in the
     * loop.
     */
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public void innerRemoveCostCenterSpecialCharge(long costCenterID, long customerID, CostCenterSpecialCharge costCenterSpecialCharge) throws ServerArchipelException {
        pdCostCenterSpecialCharge.removeCostCenterSpecialCharge(costCenterID, customerID, costCenterSpecialCharge.getID());
    }
}
