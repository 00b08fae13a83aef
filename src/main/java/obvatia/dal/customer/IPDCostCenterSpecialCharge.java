package obvatia.dal.customer;

import obvatia.bl.customer.CostCenterSpecialCharge;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence delegate for CostCenterSpecialCharge business object. The interface that declares the
 * methods that each Persistence Delegate class for the CostCenterSpecialCharge business object must
 * implement.
 */
public interface IPDCostCenterSpecialCharge extends IPDPOChild<CostCenterSpecialCharge> {
    /**
     * This method is used to remove an existing cost center special charge.
     *
     * @param costCenterID
     * @param customerID
     * @param costCenterSpecialChargeID
     * @throws ServerArchipelException
     */
    public void removeCostCenterSpecialCharge(long costCenterID, long customerID, long costCenterSpecialChargeID)
            throws ServerArchipelException;

    /**
     * This method is used to get the InfoCollection for the CostCenterSpecialCharge
     *
     * @param selectionCrit
     * @param CostCenterSpecialChargsID
     * @return CostCenterSpecialCharges
     * @throws ServerArchipelException
     */
    public ArrayList loadAll(SelectionCriteria selectionCrit, long CostCenterSpecialChargsID)
            throws ServerArchipelException;

    /**
     * This method is used to get the InfoCollection for the CostCenterSpecialCharge
     *
     * @param costCenterID
     * @return CostCenterSpecialCharges
     * @throws ServerArchipelException
     */
    public ArrayList getAllAvailableCostCenterSpecialCharges(long costCenterID)
            throws ServerArchipelException;

	/**
	 * Loads the special charges of one cost center as an untyped list; unlike
	 * getAllAvailableCostCenterSpecialCharges it takes no other filter.
	 */
	public ArrayList getCostCenterSpecialCharges(long CostCenterID) throws ServerArchipelException;

	/**
	 * Check if customer has assigned custumer specific special charge
	 * @param costCenterSpecialChargeId ID of cost center special charge to check
	 * @param costCenterId ID of cost center to check
	 * @return True if customer specific special charge definitions exist
	 * @throws ServerArchipelException
	 */
	public boolean existsCostCenterSpecialCharges(long costCenterSpecialChargeId, long costCenterId) throws ServerArchipelException;
}
