/*
 * Persistence delegate for ContractEmbTempLinePrice that uses only inherited operations.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractEmbTempLinePrice;
import obvatia.dal.IPersistenceDelegate;

public interface IPDContractEmbTempLinePrice extends IPersistenceDelegate<ContractEmbTempLinePrice> {

}
