package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeaderReason;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stores reasons attached to invoice headers, such as credit reasons.
 */
public interface IPDInvoiceHeaderReason extends IPersistenceDelegate<InvoiceHeaderReason> {

    /**
     * Looks up the reason stored for the given invoice header.
     */
    public InvoiceHeaderReason getOriginalInvoiceHeaderReason(long invoiceHeaderID) throws ServerArchipelException;
}
