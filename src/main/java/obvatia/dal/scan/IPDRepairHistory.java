/*
 * Declares persistence for RepairHistory records on top of IPersistenceDelegate typed to that
 * class. Three getLinesToInvoice overloads select by business unit and customer with an end date,
 * a date range, or a date range plus line types. setLinesToInvoiced takes lines together with an
 * InvoiceHeader. The other methods query histories per unique item, export lines, or tie a history
 * to an out-of-circulation line.
 */
package obvatia.dal.scan;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.OutOfCirculationHistory;
import obvatia.bl.scan.RepairHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDRepairHistory extends IPersistenceDelegate<RepairHistory> {

    /**
     * Returns a raw ArrayList, as do the invoicing, export and other per-item list queries here,
     * so callers cast each element.
     */
    public ArrayList getRepairsForUniqueItem(long uniqueItemID, long replacementType, Date maxRepairDate) throws ServerArchipelException;

    public ArrayList getLinesToInvoice (BusinessUnit bu, Customer cust, Date fromDate, Date untilDate) throws ServerArchipelException;

	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, java.sql.Date endDate) throws ServerArchipelException;

	public ArrayList getLinesToInvoice(BusinessUnit bu, Customer cust, Date fromDate, Date untilDate, ArrayList lineTypes)  throws ServerArchipelException;

    public void setLinesToInvoiced(List repairLines, InvoiceHeader invoiceHeader) throws ServerArchipelException;

    public ArrayList getLinesStralforsExport_Repairs(long businessUnitId, long customerId, Language exportLanguage) throws ServerArchipelException;

    public ArrayList getAllRepairHistoriesForTsServiceRegistration(long uniqueItemID, long replacementTypeID, Date validity, long sequence) throws ServerArchipelException;

    public ArrayList getAllVarServHistoryForUniqueItem(long uniqueItemID) throws ServerArchipelException;

    /**
     * Returns a long, not a boolean.
     */
    public long existsRepairHistoryForUniqueItemAndDate(long uniqueItemId, long varServTypeId) throws ServerArchipelException;

    //returns the repair history for the out of circulation line, optionally creating one
    public RepairHistory getRepairHistoryForOutOfCirculation(OutOfCirculationHistory outOfCirculation, long businessUnitId, final boolean createIfDoesntExist, final boolean createRegardless) throws ServerArchipelException;

    /**
     * Takes two separate Long lists, one of unique ids and one of product definition substitutes,
     * and returns nothing.
     */
    public void insertAllRepairHistoryHistoryForUniqueItems(List<Long> uniqueIds, List<Long> productDefSubstitutes) throws ServerArchipelException;
}
