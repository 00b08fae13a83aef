/*
 * Persistence delegate contract for CustomerInvLineTypeTaxDef. It adds one removal to the generic
 * delegate, keyed by customer ID and invoice line type ID together.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerInvLineTypeTaxDef;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerInvLineTypeTaxDef extends IPersistenceDelegate<CustomerInvLineTypeTaxDef> {
    public void removeCustomerInvLineTypeTaxDef(long customerID, long invoiceLineTypeID) throws ServerArchipelException;
}
