/*
 * Persistence delegate for ContractComponentGrmCharges with per-contract pricing and
 * rent-specification queries and two bulk updates.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentGrmCharges;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractComponentGrmCharges extends IPersistenceDelegate<ContractComponentGrmCharges> {

    boolean isContractProdSizeSurchargePricing(long contractID) throws ServerArchipelException;

    int getContractGarmentRentSpecification(long contractID) throws ServerArchipelException;

    /**
     * This update is keyed by the component's own ID, contrCompId, not by contractID as the other
     * methods here are.
     */
    void updateChargeLossChargeAndResidualValueForBillAssure(boolean newVal, long contrCompId) throws ServerArchipelException;

    void updateAllowReturnToStockForAllContractProduct(long contractID) throws ServerArchipelException;
}
