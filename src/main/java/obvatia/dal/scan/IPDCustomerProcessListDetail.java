/*
 * Declares the persistence contract for CustomerProcessListDetail rows. Single rows are addressed
 * by the pair of a customer process list id and a sort position id.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.CustomerProcessListDetail;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDCustomerProcessListDetail extends IPersistenceDelegate <CustomerProcessListDetail>{
    public CustomerProcessListDetail getCustomerProcessListDetail(long customerProcessListId, long sortPositionId)
            throws ServerArchipelException;
   
    /**
     * Combines generic SelectionCriteria with a fixed customer process list id. It returns a
     * concrete ArrayList rather than a List.
     */
    public ArrayList <CustomerProcessListDetail> getCollection(SelectionCriteria criteria, long customerProcessListID)
            throws ServerArchipelException;
}
