/*
 * Extends the InvoiceLineExtraInfo delegate with header-level operations: deleting lines, creating
 * or updating them, copying them to a credit invoice, reading a line's tax area id and totalling
 * tax. Every method throws the checked ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineExtraInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.TransactionDTO;
import obvatia.exceptions.ServerArchipelException;

public interface IPDInvoiceLineExtraInfo extends IPersistenceDelegate<InvoiceLineExtraInfo> {

    void deleteLinesForInvoiceHeader(long invoiceHeaderId)
            throws ServerArchipelException;

    /**
     * This method and getSumTotalTax both return a double for a header id.
     */
    double getTotalTax(long invoiceHeaderId)
            throws ServerArchipelException;

    void createOrUpdateLinesForVertex(long invoiceHeaderId, String billToAddressCode, long taxGroupId)
            throws ServerArchipelException;

    /**
     * The original header id comes before the credit header id; both are long, so swapping them
     * still compiles.
     */
    void copyLinesForCreditInvoice(long originalInvoiceHeaderId, long creditInvoiceHeaderId, boolean _forCurrencyExport)
            throws ServerArchipelException;

    String getLineTaxAreaID(long invoiceLineId)
            throws ServerArchipelException;

    public double getSumTotalTax(long invoiceHeaderId)
            throws ServerArchipelException;

    public int updateInvoiceLineExtraInfoTotalTax(long _invoiceHeaderId, TransactionDTO _companyTotalTax)
            throws ServerArchipelException;
}
