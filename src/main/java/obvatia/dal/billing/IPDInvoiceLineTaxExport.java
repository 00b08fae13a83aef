/*
 * Extends the InvoiceLineTaxExport delegate with a boolean existence check keyed by invoice line
 * id.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineTaxExport;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDInvoiceLineTaxExport extends IPersistenceDelegate<InvoiceLineTaxExport> {

    boolean existsInvoiceLineTaxExport(long _invoiceLineId)
            throws ServerArchipelException;
}
