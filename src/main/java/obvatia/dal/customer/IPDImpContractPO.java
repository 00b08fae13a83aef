/*
 * Declares the persistence delegate for ImpContractPO. It adds a reprocessing call that names a
 * table by String and a direct processing call keyed by process and session ids that returns an
 * int.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ImpContractPO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDImpContractPO extends IPersistenceDelegate<ImpContractPO> {
    public void reprocessImp_ContractPO(String tableName)
            throws ServerArchipelException;

    public int processDirectImp_ContractPO(long processId,long sessionId)
            throws ServerArchipelException;
}
