/*
 * Persistence delegate for ContractComponentPayment that uses only inherited operations.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentPayment;
import obvatia.dal.IPersistenceDelegate;

public interface IPDContractComponentPayment extends IPersistenceDelegate<ContractComponentPayment> {

}
