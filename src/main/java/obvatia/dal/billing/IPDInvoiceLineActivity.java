/*
 * Binds the generic persistence delegate to InvoiceLineActivity and declares no further methods.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.dal.IPersistenceDelegate;

public interface IPDInvoiceLineActivity extends IPersistenceDelegate<InvoiceLineActivity> {
}
