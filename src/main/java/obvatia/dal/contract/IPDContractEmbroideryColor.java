/*
 * Persistence delegate for ContractEmbroideryColor that uses only inherited operations.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractEmbroideryColor;
import obvatia.dal.IPersistenceDelegate;

public interface IPDContractEmbroideryColor extends IPersistenceDelegate<ContractEmbroideryColor> {

}
