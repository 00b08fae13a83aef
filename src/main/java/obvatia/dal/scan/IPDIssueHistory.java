/*
 * Declares the persistence contract for IssueHistory lines. It covers invoice line selection and
 * marking, with special size and exchange charge variants, item lists for shipments and work
 * orders, and batch insertion. The getLinesToInvoice overloads return raw ArrayLists, while the
 * setLinesToInvoiced methods take typed IssueHistory lists together with an InvoiceHeader.
 */
package obvatia.dal.scan;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.IssueHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber;
import obvatia.dto.DTONumber2;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDIssueHistory extends IPersistenceDelegate<IssueHistory> {

    /**
     * Keyed by product id and takes the new in-circulation date as a java.sql.Date.
     */
    public abstract void updateInCirculationDate(long productID, Date newInCirculationDate)
            throws ServerArchipelException;
    
    /**
     * Three getLinesToInvoice overloads: the next one takes only an end date, and the third adds a
     * raw invoice exception list and a sendToImprint flag.
     */
    public abstract ArrayList getLinesToInvoice(BusinessUnit businessUnit,Customer customer,
            java.sql.Date dateFrom,
            java.sql.Date dateTo) throws ServerArchipelException;
    
    public abstract ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date dateTo)
            throws ServerArchipelException;
    
    public abstract ArrayList getLinesToInvoice(BusinessUnit businessUnit,
            Customer customer,
            java.sql.Date dateFrom,
            java.sql.Date dateTo, ArrayList invoiceExceptions,
            boolean sendToImprint) throws ServerArchipelException;
    
    public abstract void setLinesToInvoiced(List<IssueHistory> issueLines,
            InvoiceHeader invoice)
            throws ServerArchipelException;
    
    /**
     * Takes a StockReservationPerGrade rather than an id and returns a java.sql.Date.
     */
    public abstract Date getMaxAssignDate(StockReservationPerGrade res)
            throws ServerArchipelException;
    
    public abstract ArrayList <IssueHistory> getAllForCloseShipment(long shipmentID)
             throws ServerArchipelException;
    
    public abstract ArrayList getLinesStralforsExport_IssueHistory(long wearerId, long orderId, Language language)
            throws ServerArchipelException;
    
    /**
     * Returns a typed IssueHistory list, unlike the raw getLinesToInvoice results.
     */
    public abstract ArrayList <IssueHistory> getCollectionMinimalInfo(SelectionCriteria selectionCriteria)
            throws ServerArchipelException;

    /**
     * Takes the order ids wrapped in DTONumber objects rather than as longs.
     */
    public ArrayList <IssueHistory> getItemsOnShipmentList(ArrayList<DTONumber> orderIds)
            throws ServerArchipelException;
    
    public ArrayList <IssueHistory> getItemsForWOShipmentList(long workOrderID) 
            throws ServerArchipelException;
    
    public ArrayList <IssueHistory> getIssuedItemsForWorkOrder(long workOrderID) 
            throws ServerArchipelException;
    
    /**
     * Returns a DTONumber2 rather than entities, and its first parameter is named a work order
     * number rather than an id.
     */
    public DTONumber2 getIssuedSubstituteItemsForWorkOrder(long workOrderNumber, long substituteID, long warehouseLocationID)
            throws ServerArchipelException;

    /**
     * This method and the exchange charge method below have the same parameters; only the method
     * name selects which charge the lines are marked for.
     */
    public void setLinesToInvoicedForSpecialSizeCharge(List<IssueHistory> linesToInvoice, InvoiceHeader invoice)
            throws ServerArchipelException;
    
    public void setLinesToInvoicedForExchangeCharge(List<IssueHistory> linesToInvoice, InvoiceHeader invoice)
             throws ServerArchipelException;
    
    /**
     * Takes the whole list in one call instead of one insert per line.
     */
    public void insertAllIssueHistoryInBatch(List <IssueHistory> issueHistoriesList)
            throws ServerArchipelException;

}
