/*
 * Declares access to box reservations within a presort batch: existence checks, counts and
 * removals keyed by batch and client.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.ReserveBoxesInBatch;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDReserveBoxesInBatch extends IPersistenceDelegate<ReserveBoxesInBatch>{
    
    /**
     * The outscan flag narrows which reservations are matched.
     */
    public boolean existsReserveBoxeForClient(long clientID, long presortBatchID, boolean outscan)throws ServerArchipelException;
    
    /**
     * Counts come back as int, per presort batch ID.
     */
    public int getNumberOfReservedBoxesPerBatch(long presortBatchID)throws ServerArchipelException;
    
    public int getNumberOfCDNsInBatchWithoutReservations(long presortBatchID)throws ServerArchipelException;
    
    /**
     * Removes by batch and client together, whereas removeBoxForBatch below takes only the batch
     * ID.
     */
    public void removeBoxForClient(long batchID, long clientID)throws ServerArchipelException;
    
    public void removeBoxForBatch(long presortBatchID)throws ServerArchipelException;
    
}
