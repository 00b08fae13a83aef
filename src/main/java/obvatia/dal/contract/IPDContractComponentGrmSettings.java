/*
 * Persistence delegate for ContractComponentGrmSettings. Its one extra query returns a long for a
 * contract ID, not a boolean.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentGrmSettings;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractComponentGrmSettings extends IPersistenceDelegate<ContractComponentGrmSettings> {

    long existsNameLabelLayout(long contractID) throws ServerArchipelException;
}
