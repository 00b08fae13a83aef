/*
 * Persistence delegate for ContractComponentBilling that uses only inherited operations.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentBilling;
import obvatia.dal.IPersistenceDelegate;

public interface IPDContractComponentBilling extends IPersistenceDelegate<ContractComponentBilling> {

}
