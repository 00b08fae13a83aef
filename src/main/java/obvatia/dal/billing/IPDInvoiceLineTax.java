/*
 * Extends the InvoiceLineTax delegate with per-line and per-header tax reads and deletes, a
 * grouped sum over line ids, and copies to a credit invoice.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineTax;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDInvoiceLineTax extends IPersistenceDelegate<InvoiceLineTax> {

    public abstract List<InvoiceLineTax> getInvoiceLineTaxDetails(long _invoiceLineTaxId)
            throws ServerArchipelException;

    /**
     * The US and EU totals differ in key: this one takes an int tax type and county id, while the
     * EU one takes a tax code string.
     */
    public abstract double getTotalInvoiceLinesTaxAmountForUS(long _invoiceHeaderId, int _taxType, int _taxCountyId)
            throws ServerArchipelException;

    public abstract double getTotalInvoiceLinesTaxAmountForEU(long _invoiceHeaderId, String _taxCode)
            throws ServerArchipelException;

    public abstract void deleteTaxesForInvoiceLine(long _invoiceLineId)
            throws ServerArchipelException;

    public abstract boolean existTaxesForInvoiceLine(long _invoiceLineId)
            throws ServerArchipelException;

    public abstract List<InvoiceLineTax> sumUpGroupedInvoiceLineTaxAmounts(List<Long> _invoiceLineIds)
            throws ServerArchipelException;

    public abstract void deleteTaxesForInvoiceHeader(long _invoiceHeaderId)
            throws ServerArchipelException;

    /**
     * Both copy methods take the original header id before the credit header id; as both are long,
     * swapping them still compiles.
     */
    public abstract void copyLinesForCreditInvoice(long originalInvoiceHeaderId, long creditInvoiceHeaderId)
            throws ServerArchipelException;

    public abstract void copyLinesForCreditInvoiceSpecialChargeLine(long originalInvoiceHeaderId, long creditInvoiceHeaderId)
            throws ServerArchipelException;
}
