package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for sort session locations, used during sort device scans.
 */
public interface IPDLTXSortSessionLocation extends IPersistenceDelegate<LTXSortSessionLocation>{
    
    /**
    * Gets the first not fully processed location of the session: the client's for a laundry
    * services participant, else the one for all customers.
    * @param _sortSessionID
    * @param clientID
    * @param isLaundryServicesParticipant
    * @return
    * @throws ServerArchipelException                                                                                                                                                        
    */
    public ArrayList getCollectionForProcessSortDeviceScan(long _sortSessionID, long clientID, boolean isLaundryServicesParticipant) throws ServerArchipelException;
    
    /**
     * Releases the locations of the session that were left unused after a sort device scan.
     */
    public void releaseUnusedForSortDeviceScan(long _sortSessionID)throws ServerArchipelException; 
    
}
