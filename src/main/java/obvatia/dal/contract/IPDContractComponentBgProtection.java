/*
 * Persistence delegate for ContractComponentBgProtection that adds a single lookup returning the
 * component for one contract ID.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentBgProtection;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractComponentBgProtection extends IPersistenceDelegate<ContractComponentBgProtection> {

    ContractComponentBgProtection getContractComponentBgProtectionByContractID(long contractID) throws ServerArchipelException;
}
