/*
 * Persistence delegate for PLPCBM6 records, adding an existence check and a per-customer listing.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.billing.PLPCBM6;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDPLPCBM6 extends IPersistenceDelegate<PLPCBM6> {

    /**
     * Tells whether a PLPCBM6 record exists for the given PLPC ID.
     */
    boolean existsPlpcBM6(long plpcID) throws ServerArchipelException;

    List<PLPCBM6> getAllPLPCBM6ForCustomer(long customerID) throws ServerArchipelException;
}
