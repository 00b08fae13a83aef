/*
 * Declares garment sales history persistence for invoicing and packing notes. It reads lines to
 * invoice per business unit and customer for a date or a range, and marks lines invoiced against
 * an InvoiceHeader in plain, work order and sales order forms. It also provides export lines,
 * packing note reads and updates, and existence checks per unique item, customer or sales order.
 */
package obvatia.dal.garment;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.garment.DTOGarmentSalesHistory;
import obvatia.bl.garment.GarmentSalesHistory;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDGarmentSalesHistory extends IPersistenceDelegate<GarmentSalesHistory> {

    /**
     * Range overload. The single-Date form and the form with an extra raw ArrayList of end dates
     * also return a raw ArrayList.
     */
    public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date startDate, Date endDate, boolean invoiceAlreadyPrinted) throws ServerArchipelException;

    public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date date) throws ServerArchipelException;

    /**
     * Takes a raw List, as does setLinesToInvoicedForWO; only setLinesToInvoicedForSalesOrder
     * requires DTOGarmentSalesHistory elements.
     */
    public void setLinesToInvoiced(List purchaseOrderLinesToInvoice, InvoiceHeader inv) throws ServerArchipelException;

    public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date startDate, Date endDate, boolean invoiceAlreadyPrinted, ArrayList endDates) throws ServerArchipelException;

    public void setLinesToInvoicedForWO(List purchaseOrderLinesToInvoice, InvoiceHeader inv) throws ServerArchipelException;

    /**
     * Keyed by ids rather than by the BusinessUnit and Customer objects that getLinesToInvoice
     * takes, plus a Language.
     */
    ArrayList getLinesStralforsExport_Sales(long businessUnitId, long customerId, Language language) throws ServerArchipelException;

    boolean areIssuedItemsforSalesOrder(long salesOrderId) throws ServerArchipelException;

    List<GarmentSalesHistory> getLinesForPackingNote(long packingNoteID) throws ServerArchipelException;

    void updateGarmentSalesHistoryForPackingNote(List<PackingNoteLine> packingNoteLines) throws ServerArchipelException;

    void setLinesToInvoicedForSalesOrder(List<DTOGarmentSalesHistory> purchaseOrderLinesToInvoice, InvoiceHeader inv) throws ServerArchipelException;

    boolean existsGarmentSalesHistory(long uniqueItemId) throws ServerArchipelException;

    boolean existsAtLeastOneInvoice(long customerID) throws ServerArchipelException;

    /**
     * Looks up one history row by packing note line and work order line.
     */
    GarmentSalesHistory getGarmentSalesHistoryForFacilityServices(long packingNoteLineID, long workOrderLineID) throws ServerArchipelException;
}
