/*
 * Declares the persistence delegate for ImpContractPOInvLineType. It follows the same pair as the
 * contract PO import: reprocessing by table name, and direct processing by process and session ids
 * that returns an int.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ImpContractPOInvLineType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDImpContractPOInvLineType extends IPersistenceDelegate<ImpContractPOInvLineType>{
    public void reprocessImp_ContractPOInvLineType(String tableName)throws ServerArchipelException;
    public int processDirectImp_ContractPOInvLnType(long processId,long sessionId) throws ServerArchipelException;
}
