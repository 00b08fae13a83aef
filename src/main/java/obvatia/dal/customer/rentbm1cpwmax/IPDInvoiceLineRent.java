/*
 * Declares the persistence delegate contract for InvoiceLineRent records and adds no members.
 */
package obvatia.dal.customer.rentbm1cpwmax;

import obvatia.bl.customer.rentbm1cpwmax.InvoiceLineRent;
import obvatia.dal.IPersistenceDelegate;

public interface IPDInvoiceLineRent extends IPersistenceDelegate<InvoiceLineRent>
{
}
