/*
 * Declares the persistence contract for CustomerProcessList objects. It adds lookups by id,
 * sorting-colour queries and existence checks to the generic IPersistenceDelegate operations.
 * Every method declared here reports failures through the checked ServerArchipelException, so
 * callers must catch or rethrow it.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.SortingColor;
import obvatia.bl.scan.CustomerProcessList;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDCustomerProcessList extends IPersistenceDelegate <CustomerProcessList>{
    public CustomerProcessList getCustomerProcessList(long customerProcessListId)
            throws ServerArchipelException;
    
    public List <SortingColor> getUsedSortingColors()
            throws ServerArchipelException;

    /**
     * Takes both a previous and a current sorting colour id together with a java.sql.Date, which
     * is a date-only SQL type. The check is therefore keyed on a calendar day, not on an exact
     * moment.
     */
    public boolean existsAnotherCPL(long custProcListID, long prevSortingColourID, long sortingColourID, Date createDate)
             throws ServerArchipelException;

    public void deleteCPLForBatchJobContent(long serviceJobId)
            throws ServerArchipelException;
    
    public SortingColor getSortingColorOfBJC(long bJCId)
            throws ServerArchipelException;
    
    public boolean existsColorPerWorkstation(PersistentObject workstation, boolean useNewConnection) throws ServerArchipelException;
}
