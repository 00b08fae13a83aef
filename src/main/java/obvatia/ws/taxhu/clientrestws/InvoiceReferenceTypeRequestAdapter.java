/*
 * Builds the InvoiceReferenceType that links a modifying invoice to the original one. It carries
 * the original invoice number from the credited invoice info, the issue date as yyyy-MM-dd and the
 * finalization date as a UTC timestamp. ModifyWithoutMaster is set to false on every call.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.InvoiceReferenceType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class InvoiceReferenceTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {
	InvoiceReferenceType invoiceReferenceType = new InvoiceReferenceType();
	private T request;
	
	public InvoiceReferenceTypeRequestAdapter(T request) {
		this.request = request;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if(request == null) {
			return null;
		}
		
		// Credited invoice info must be non-null here. InvoiceExchangeTypeRequestAdapter checks
		// this before creating the adapter.
		String originalInvoiceNumber = String.valueOf(request.getCreditedInvoiceInfo().getInvoiceNumber());
		invoiceReferenceType.setOriginalInvoiceNumber(originalInvoiceNumber);
		String invoiceDateStr = getDateString(request.getInvoiceDate());
		invoiceReferenceType.setModificationIssueDate(invoiceDateStr);
		String invoiceFinalizationDateStr = getTimestampString(TimeZone.getTimeZone("UTC"), request.getFinalizationDate());
		invoiceReferenceType.setModificationTimestamp(invoiceFinalizationDateStr);
		invoiceReferenceType.setModifyWithoutMaster(false);
		return (T) invoiceReferenceType;
	}
	
	protected String getTimestampString(TimeZone timeZone, Date timestamp) {
		// A null finalization date gives a null timestamp instead of an exception. getDateString,
		// by contrast, receives the invoice date unchecked.
		if(timestamp == null) {
			return null;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		df.setTimeZone(timeZone);
		return df.format(timestamp);
	}

	/**
	 * Uses the JVM's default time zone, while getTimestampString formats in the zone passed in.
	 */
	protected String getDateString(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}
}
