/*
 * Persistence delegate for ContractEmbTempLine child objects, with loading by emblem template and
 * a minimal-info load by contract.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractEmbTempLine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDContractEmbTempLine extends IPDPOChild<ContractEmbTempLine> {

    /**
     * Keyed by the emblem template ID with an onlyActive flag, while loadAllMinimalInfo takes a
     * contract ID.
     */
    ArrayList<ContractEmbTempLine> loadAll(long contractEmbTempID, boolean onlyActive) throws ServerArchipelException;

    List<ContractEmbTempLine> loadAllMinimalInfo(long contractID) throws ServerArchipelException;
}
