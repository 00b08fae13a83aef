package obvatia.dal.pwb;

import obvatia.bl.product.FinishingMethod;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientProdFinishingMethod;
import obvatia.dal.IPDPOChild;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for client product finishing method filters, managed as children of a
 * parent object.
 */
public interface IPDClientProdFinishingMethod extends IPDPOChild<ClientProdFinishingMethod> {
    
    /**
     * Return the value of all clientID for the client product finishing method according to the given filter.
     * @param _filter
     * @return 
     */
    public long getClientWithProductFinishingMethodFilter(long _filter) throws ServerArchipelException ;
    
    /**
     * Return List of the clients per customer that have the product defined.
     * @param _customerID
     * @param _productID
     * @return 
     */
    public List<Client> getClientsWithProductFinishingMethodForCustomer(long _customerID,long _productID) throws ServerArchipelException ;
    
    
    /**
     * Returns the origin client's entries that are candidates to be copied to the target client.
     */
    public List<ClientProdFinishingMethod> getClientProductFinishingMethodToCopy(long originClientID, long targetClientID) throws ServerArchipelException;
    
    /**
     * Returns a list of FM for a client based on the product, size and their standard FM 
     * @param _productID
     * @param _sizeID
     * @param _webLanguagesDTO
     * @param _clientID
     * @return
     * @throws ServerArchipelException 
     */
    public List<FinishingMethod> getFinishingMethodsPerProductFMFilter(long _productID, long _sizeID, WebLanguagesDTO _webLanguagesDTO, long _clientID) throws ServerArchipelException;
    
    /**
     * Returns filters of clients moved from the origin PLPC that have no counterpart in the
     * destination PLPC.
     */
    public ArrayList<ClientProdFinishingMethod> getMovedClientFilterNotInTargetPLPC(long _originPLPCID, long _destinationPLPCID) throws ServerArchipelException; 
    /**
     * Returns filters of clients moved from the origin PLPC that match a standard entry in the
     * destination PLPC.
     */
    public ArrayList<ClientProdFinishingMethod> getMovedClientFilterStandardInTargetPLPC(long _originPLPCID, long _destinationPLPCID) throws ServerArchipelException; 
    
    /**
     * Counts the entries for the PLPC, client and standard client, and takes the same key as
     * removeAllForPLPC and updateURIBeforeRemove.
     */
    public int getNumberOfClientProductFinishingMethodsForPLPC(long _plpcID, long _clientID, long _standardClientID) throws ServerArchipelException;
    
    /**
     * Removes every entry for the PLPC, client and standard client; updateURIBeforeRemove takes
     * the same key and by its name is meant to run first.
     */
    public void removeAllForPLPC(long _plpcID, long _clientID, long _standardClientID) throws ServerArchipelException;
    
    /**
     * Repoints records for the same PLPC, client and standard client key to the given URI ID ahead
     * of a removal.
     */
    public void updateURIBeforeRemove(long _plpcID, long _clientID, long _standardClientID, long _URIID) throws ServerArchipelException;
    
    /**
     * Returns only the IDs of the matching filter rows, not loaded objects.
     */
    public ArrayList<Long> getALLClientProductFinishingMethodFilter(long _clientID, long _productID, long _finishingMethodID) throws ServerArchipelException;
}
