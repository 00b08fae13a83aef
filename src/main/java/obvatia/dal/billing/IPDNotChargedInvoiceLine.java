/*
 * Persistence delegate for NotChargedInvoiceLine, with only the inherited generic operations.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.NotChargedInvoiceLine;
import obvatia.dal.IPersistenceDelegate;

public interface IPDNotChargedInvoiceLine extends IPersistenceDelegate<NotChargedInvoiceLine>
{
}
