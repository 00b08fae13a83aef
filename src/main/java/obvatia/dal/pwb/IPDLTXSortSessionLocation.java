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
    * Gets the list of locations(plcList) for filter by sort device (dollyLocation) 
    * and collection of locations (locationObjects) for that sort device + session.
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
