/*
 * Declares a loader that returns the loss periods for one invoice frequency ID as a raw ArrayList.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceFrequencyLossPeriod;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDInvoiceFrequencyLossPeriod extends IPersistenceDelegate<InvoiceFrequencyLossPeriod> {
	ArrayList loadAllInvoiceFrequencyLossPeriods(long invoiceFrequencyID) throws ServerArchipelException;
}
