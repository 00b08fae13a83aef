/*
 * Declares the persistence contract for EmblemHistory lines used in invoicing. Lines are selected
 * for a business unit and customer, and the setLinesToInvoiced methods take lines together with an
 * InvoiceHeader. It also exports lines per wearer and order in a given Language, and bulk-inserts
 * emblem history from a list of issue history ids.
 */
package obvatia.dal.scan;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.DTOGarmentSalesHistory;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.EmblemHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDEmblemHistory extends IPersistenceDelegate<EmblemHistory> {

    /**
     * Takes a raw List, so the element type is not checked, unlike the sales order variant below.
     */
    public abstract void setLinesToInvoiced(List linesToInvoice, InvoiceHeader invoice)
            throws ServerArchipelException;
    
    /**
     * Three getLinesToInvoice overloads: this one takes only an end date, the next adds a start
     * date, and the third also takes a raw list of invoice exceptions.
     */
    public abstract ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date dateTo)
            throws ServerArchipelException;
    
    public abstract ArrayList getLinesToInvoice(BusinessUnit businessUnit,
            Customer customer,
            java.sql.Date dateFrom,
            java.sql.Date dateTo) throws ServerArchipelException;
    
    public abstract ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer,
            java.sql.Date dateFrom,
            java.sql.Date dateTo, ArrayList invoiceExceptions) 
            throws ServerArchipelException;
    
    public abstract ArrayList getLinesStralforsExport_EmblemHistory(long wearerId, long orderId, Language language)
            throws ServerArchipelException;
    
    /**
     * Takes typed DTOGarmentSalesHistory lines instead of a raw list.
     */
    public abstract void setLinesToInvoicedForSalesOrder(List<DTOGarmentSalesHistory> emblemHistoryLines, InvoiceHeader invoice)
            throws ServerArchipelException;
    
    public void insertAllEmblemHistoryForIssueHistory(List <Long> issueHistoryToEmblemHist)
             throws ServerArchipelException;
}
