/*
 * Persistence delegate for ContractCustomerGainLoss whose one added method either creates or
 * stores the given record.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractCustomerGainLoss;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractCustomerGainLoss extends IPersistenceDelegate<ContractCustomerGainLoss> {

    void createOrStoreContractCustomerGainLoss(ContractCustomerGainLoss contractCustomerGainLoss) throws ServerArchipelException;

}
