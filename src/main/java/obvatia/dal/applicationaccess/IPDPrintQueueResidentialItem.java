/*
 * Declares the persistence contract for PrintQueueResidentialItem objects. It adds to the generic
 * IPersistenceDelegate operations a set of queries and updates, most of them keyed by primitive
 * long IDs. Every added method reports failure through ServerArchipelException, so callers handle
 * one checked exception type. Several methods take or return a raw ArrayList or List, so only the
 * implementation fixes the element types, and callers cast what they read.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PrintQueueResidentialItem;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOPrintQueueResidentialItem;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDPrintQueueResidentialItem extends IPersistenceDelegate<PrintQueueResidentialItem> {
    
    /**
     * Returns a raw ArrayList, so the element type is not checked at compile time and callers cast
     * each element themselves.
     */
    public ArrayList getNotProcessedJobs(long pUserGroupId) throws ServerArchipelException;

    public void setPrintQueueToProcessed(long pPrintQueueId) throws ServerArchipelException;
    
    public void updateClientDeliveryNote(long pClientDeliveryID, long pUserGroupDocTypeID) throws ServerArchipelException;
    
    /**
     * Overloaded with the collection form below. This form takes one item ID, the current system
     * user ID and two double amounts.
     */
    public void updateAllPrintQueueResidentialItem(long pPrintQueueResidentialItemId, long pCurrentSystemUserID, double pAmount, double pFuelCostAmount) throws ServerArchipelException;
    
    public double getAmountForClientDeliveryNote(long pClientDeliveryNoteID) throws ServerArchipelException; 
    
    public ArrayList getLinesToInvoice(BusinessUnit pBusinessUnit, ArrayList pUserGroupList, boolean pIncludeCoBranded) throws ServerArchipelException;
    
    public void setLinesToInvoiced(List pClientInvoiceLineCollection) throws ServerArchipelException;
    
    public void loadAdditionalPrintInformation(PrintQueueResidentialItem pPrintQueueResidentialItem) throws ServerArchipelException;
    
    public ArrayList getPrintQueueResidentialItemsPerClient(long pUserGroupId, Date pInvoiceDate) throws ServerArchipelException;
    
    /**
     * Takes an untyped ArrayList plus a boolean flag, so the compiler cannot check what objects
     * are passed in.
     */
    public void updateAllPrintQueueResidentialItem (ArrayList pPrintQueueResidentialItemCollection, boolean pCheckDToTRecord) throws ServerArchipelException;
    
    /**
     * This is the only query here with a typed result: each element is a
     * DTOPrintQueueResidentialItem selected by the given SelectionCriteria.
     */
    public ArrayList<DTOPrintQueueResidentialItem> getDTOCollection(SelectionCriteria pSelectionCriteriaForPrintQueue) throws ServerArchipelException;
    
    public void deletePrintQueueResidentialItemForItemID(long pPrintQueueResidentialItemId) throws ServerArchipelException;
    
    public long getPerURI(long pPrintQueueResidentialItemId) throws ServerArchipelException;
    
    public void deletePrintQueueResidentialItemWithNoDocument(long pPrintQueueResidentialItemId) throws ServerArchipelException;
}
