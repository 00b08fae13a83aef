/*
 * Declares InvoiceAppendixDefinition lookups: one returns a definition for a report ID, and the
 * other returns a module String for an appendix type ID.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceAppendixDefinition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDInvoiceAppendixDefinition extends IPersistenceDelegate<InvoiceAppendixDefinition>
{
	InvoiceAppendixDefinition getInvoiceAppendixDefinitionByReport(long reportID)throws ServerArchipelException;

  String getAppendixModuleByInvoiceAppTypeId(long appTypeId)throws ServerArchipelException;
}
