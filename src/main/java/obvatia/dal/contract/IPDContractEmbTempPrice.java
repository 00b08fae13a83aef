/*
 * Persistence delegate for ContractEmbTempPrice that uses only inherited operations.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractEmbTempPrice;
import obvatia.dal.IPersistenceDelegate;

public interface IPDContractEmbTempPrice extends IPersistenceDelegate<ContractEmbTempPrice> {

}
