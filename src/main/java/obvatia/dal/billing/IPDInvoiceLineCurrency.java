package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineCurrency;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for per-line currency amounts on an invoice.
 */
public abstract interface IPDInvoiceLineCurrency extends IPersistenceDelegate<InvoiceLineCurrency> {

    /**
     * Loads the currencies of the invoice line, including its invoice header's currency data.
     */
    public abstract ArrayList<InvoiceLineCurrency> getCollectionWithInvoiceHeaderCurrency(long invoiceLineID)
            throws ServerArchipelException;
}
