package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.RouteAssistantSyncRequest;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOFirebaseToken;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Delegate for RouteAssistantSyncRequest, which tracks when sync requests are sent and synced per
 * route control.
 */
public interface IPDRouteAssistantSyncRequest extends IPersistenceDelegate<RouteAssistantSyncRequest> {
    
    public List<RouteAssistantSyncRequest> createSyncRequestsForContactUpdate(Contact pContact) throws ServerArchipelException;
    
    /**
     * Returns the route controls of the given contacts that are not yet synced.
     */
    public List<Long> getRouteControlsThatWereNotSync(List<Long> contactIDs) throws ServerArchipelException;
    
    public List<DTOFirebaseToken> getTokensFromRouteControls() throws ServerArchipelException;
    
    /**
     * Marks one request as sent; updateSentTimeStampForRouteControl does so for the open requests
     * of a route control.
     */
    public void updateSentTimeStamp(long requestID) throws ServerArchipelException;
    
    public void updateSentTimeStampForRouteControl(long pRouteControlID) throws ServerArchipelException;
    
    public void updateSyncTimestamp(long pRouteControlID) throws ServerArchipelException;
    
}
