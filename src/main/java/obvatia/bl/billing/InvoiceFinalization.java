package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Status;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.stereotype.Service;

/**
 * Finalizes generated (virtual, status IN 2) invoices: each gets an invoice number from the
 * sequence SEQ_INVOICENUMBER when it has none, optionally the given invoice date, and the status
 * invoiced (IN 1).
 */
@Service
public class InvoiceFinalization implements MethodObject {

	private IPDInvoiceHeader pdInvoiceHeader;

	/**
	 * Finalizes the virtual invoices of the list of IDs (Long) that match the business unit,
	 * customer, debtor and invoice frequency given (-1: any). With setInvoiceDate the invoices
	 * get invoiceDate; with showMessages each finalized invoice is reported to pl.
	 *
	 * @return the finalized invoices, empty when none was finalized
	 */
	public ArrayList<InvoiceHeader> finalizeInvoices(ProxyCallbackProgressListener pl, ArrayList invoiceIDs, long businessUnitID, long customerID,
			long debtorID, long invoiceFrequencyID, Date invoiceDate, boolean setInvoiceDate, boolean showMessages) throws ServerArchipelException {
		// Both status IDs are looked up once per call, as the codes IN 2 and IN 1 in the current
		// locale.
		AppServerCache appServerCache = getBean(AppServerCache.class);
		long virtualStatusID = appServerCache.getStatusID("IN", "2", getCurrentLocale());
		long invoicedStatusID = appServerCache.getStatusID("IN", "1", getCurrentLocale());
		ArrayList<InvoiceHeader> finalized = new ArrayList<>();
		for (Object id : invoiceIDs) {
			// Each element must be a Number, or the cast throws ClassCastException. Each invoice
			// is loaded anew by its ID.
			InvoiceHeader invoice = new InvoiceHeader(((Number) id).longValue());
			pdInvoiceHeader.load(invoice);
			// Invoices without a status, not virtual (which includes those already finalized) or
			// not matching a filter are skipped without a message. Finalizing the same list twice
			// therefore changes nothing the second time.
			if (invoice.getStatus() == null || invoice.getStatus().getID() != virtualStatusID || !matches(invoice.getInvoiceBusinessUnit(), businessUnitID)
					|| !matches(invoice.getCustomer(), customerID) || !matches(invoice.getDebtor(), debtorID)
					|| !matches(invoice.getInvoiceFrequency(), invoiceFrequencyID)) {
				continue;
			}
			if (setInvoiceDate && invoiceDate != null) {
				invoice.setInvoiceDate(invoiceDate);
			}
			// An existing positive number is kept, so the sequence is only drawn for invoices
			// without one.
			if (invoice.getInvoiceNumber() <= 0) {
				invoice.setInvoiceNumber(pdInvoiceHeader.getSequenceNextVal("SEQ_INVOICENUMBER"));
			}
			invoice.setStatus(new Status(invoicedStatusID));
			// Each invoice is stored as soon as it is finalized, before the next one is loaded.
			pdInvoiceHeader.store(invoice);
			finalized.add(invoice);
			if (showMessages && pl != null) {
				pl.setMessage("Invoice " + invoice.getInvoiceNumber() + " finalized");
			}
		}
		return finalized;
	}

	/**
	 * An ID of 0 or less turns the filter off. With a filter set, an invoice lacking that object
	 * never matches.
	 */
	private static boolean matches(PersistentObject po, long id) {
		return id <= 0 || (po != null && po.getID() == id);
	}
}
