/*
 * Declares lookups of location contents for a sort session during sort device scan processing.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortSessionLocContents;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDLTXSortSessionLocContents extends IPersistenceDelegate<LTXSortSessionLocContents>{

    public ArrayList<LTXSortSessionLocContents> offLoadGetLocationsForSortDeviceScan(long _sortSessionID) throws ServerArchipelException;
    
    /**
     * Overload adding _getPoS; the one-argument form takes only the session ID.
     */
    public ArrayList<LTXSortSessionLocContents> offLoadGetLocationsForSortDeviceScan(long _sortSessionID, boolean _getPoS) throws ServerArchipelException;
}
