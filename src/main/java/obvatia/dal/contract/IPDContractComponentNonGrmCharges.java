/*
 * Persistence delegate for ContractComponentNonGrmCharges that adds a single bulk update for one
 * contract, driven by a boolean flag.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentNonGrmCharges;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractComponentNonGrmCharges extends IPersistenceDelegate<ContractComponentNonGrmCharges> {

    void updateChargeNonGarmentLossAndResidualValueForBillAssure(boolean isEnableBillAssure, long contractID) throws ServerArchipelException;
}
