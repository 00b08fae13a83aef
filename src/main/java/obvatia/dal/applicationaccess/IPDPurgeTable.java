/*
 * Declares persistence for PurgeTable objects, plus one per-plant query that takes a boolean flag
 * and returns an untyped ArrayList.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PurgeTable;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDPurgeTable extends IPersistenceDelegate<PurgeTable> {
    
    public ArrayList getAvailableTablesForPlant(long pPlantID, boolean onlyCount) throws ServerArchipelException;
    
}
