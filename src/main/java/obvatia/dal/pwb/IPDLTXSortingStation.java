/*
 * Declares sorting station operations tied to a sort session and a client.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingStation;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDLTXSortingStation extends IPersistenceDelegate<LTXSortingStation> {   
    public void checkSortSessionLocationForClient(long sortSessionID,long _clientID)throws ServerArchipelException;
    /**
     * Returns void, so any result for the caller has to come back through the URIScanInfo passed
     * in.
     */
    public void loadRowCodeAndPositionCode(URIScanInfo _uriScanInfo,long ltxsortsessionID)throws ServerArchipelException;
}
