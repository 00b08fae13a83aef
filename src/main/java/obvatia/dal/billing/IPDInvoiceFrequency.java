/*
 * Declares InvoiceFrequency lookups: one returns a statement invoice header for a customer, start
 * date and frequency, and the other returns an int frequency per product.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDInvoiceFrequency extends IPersistenceDelegate<InvoiceFrequency> {
    /**
     * The frequency ID is a boxed Long, so the type admits null, unlike the primitive customer ID.
     */
    InvoiceHeader getInvoiceHeaderStatementFreq(long customerID, Date invoiceStartDate, Long invoiceFrequencyID)throws ServerArchipelException;

    int getInvoiceFrequencyForProduct(long customerID,long productID, boolean statementHeader) throws ServerArchipelException;
}
