/*
 * Persistence delegate for ContractComponentMisc that uses only inherited operations.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentMisc;
import obvatia.dal.IPersistenceDelegate;

public interface IPDContractComponentMisc extends IPersistenceDelegate<ContractComponentMisc> {

}
