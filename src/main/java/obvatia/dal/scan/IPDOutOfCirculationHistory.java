/*
 * Declares persistence for OutOfCirculationHistory records on top of IPersistenceDelegate typed to
 * that class. At its core are four getLinesToInvoice overloads that select by business unit,
 * customer and dates, taking line types either as one int or as a list, plus setLinesToInvoiced,
 * which takes lines together with an InvoiceHeader. The rest are export, reporting and lookup
 * queries driven by ids or by a SelectionCriteria.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.OutOfCirculationHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.scan.OutOfCirculationHistoryPerCustomer;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDOutOfCirculationHistory extends IPersistenceDelegate<OutOfCirculationHistory> {

    /**
     * The two overloads taking a billNow flag return raw ArrayLists. The two taking an end date
     * and line subtypes return ArrayList<OutOfCirculationHistory>.
     */
    public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, java.sql.Date beginDate, int lineType, boolean billNow) throws ServerArchipelException;

    public void setLinesToInvoiced(List outOfCirculationLines, InvoiceHeader invoiceHeader) throws ServerArchipelException;

    /**
     * Returns the base PersistentObject type, so callers cast it to the concrete class.
     */
    public PersistentObject getLastRecord(SelectionCriteria selectionCriteria) throws ServerArchipelException;

    public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, java.sql.Date beginDate, ArrayList lineTypes, boolean billNow) throws ServerArchipelException;

	public ArrayList<OutOfCirculationHistory> getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date beginDate, Date endDate, ArrayList lineTypes,
            ArrayList lineSubTypes) throws ServerArchipelException;

	public ArrayList<OutOfCirculationHistory> getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date beginDate, Date endDate, int lineType, ArrayList lineSubtypes)
            throws ServerArchipelException;    

    public ArrayList getLinesRotaformExport_ResidValue(long customerId, Language exportLanguage) throws ServerArchipelException;
    
    public ArrayList getRestockingCollectionPerf(SelectionCriteria selCrit) throws ServerArchipelException;

    public ArrayList getLinesStralforsExport_ResidValue(long businessUnitId, long customerId, Language exportLanguage, int lineType) throws ServerArchipelException;
    
    public List<OutOfCirculationHistoryPerCustomer> dynamicGetCollectionForCustomer(SelectionCriteria selectionCriteria) throws ServerArchipelException;
    
    public OutOfCirculationHistory findOutOfCircForUniqueItem(long uniqueItemId, String barcode) throws ServerArchipelException;
    
    /**
     * Returns a long for the same SelectionCriteria type that dynamicGetCollectionForCustomer uses
     * for its list.
     */
    public long countOutOfCirculationHistoryPerCustomer(SelectionCriteria oSC) throws ServerArchipelException;
}
