/*
 * Declares the persistence contract for InternalValueHistory. It offers a lookup of the last entry
 * matching SelectionCriteria and two deletes keyed by garment id, product type id and site id.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.InternalValueHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public interface IPDInternalValueHistory extends IPersistenceDelegate<InternalValueHistory>{
    
    public InternalValueHistory getLastInternalValueHistory(SelectionCriteria selectionCriteria) 
            throws ServerArchipelException;
    
    /**
     * Has the same parameters as deleteHistory below; only the method name separates the two
     * calls.
     */
    public void deleteHistoryUntil(int garmentID, int productTypeID, long siteID)
            throws ServerArchipelException;
    
    public void deleteHistory(int garmentID, int productTypeID, long siteID)
            throws ServerArchipelException;

    
}
