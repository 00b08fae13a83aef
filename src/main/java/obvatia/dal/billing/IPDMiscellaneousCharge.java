/*
 * Persistence delegate for miscellaneous charges that lists lines not yet invoiced for a customer,
 * an invoice frequency type and a plant, then marks lines as invoiced against an InvoiceHeader.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.MiscellaneousCharge;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDMiscellaneousCharge extends IPersistenceDelegate<MiscellaneousCharge>
{
	public ArrayList getNotInvoicedLines(long customerId, int invoiceFrequencyType, long plantId, Date invoiceDate) throws ServerArchipelException;
	/**
	 * Overload that takes a start date and an end date in place of the single invoice date.
	 */
	public ArrayList getNotInvoicedLines(long customerId, int invoiceFrequencyType, long plantId, Date startDate, Date endDate) throws ServerArchipelException;
	public void setLinesToInvoiced(List linesToSet, InvoiceHeader invoiceHeader) throws ServerArchipelException;
	public void setCancelledLinesToInvoiced(InvoiceHeader invoiceHeader) throws ServerArchipelException;
}
