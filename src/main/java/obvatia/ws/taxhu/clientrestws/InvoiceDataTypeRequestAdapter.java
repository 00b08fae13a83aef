/*
 * Fills the InvoiceDataType section of an invoice head from the request: invoice number, currency,
 * and the delivery, issue and delivery-period dates as yyyy-MM-dd strings. Category and appearance
 * are fixed to NORMAL and PAPER regardless of the request content.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.InvoiceAppearanceType;
import obvatia.ws.taxhu.types.InvoiceCategoryType;
import obvatia.ws.taxhu.types.InvoiceDataType;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class InvoiceDataTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {
	InvoiceDataType invoiceDataType = new InvoiceDataType();
	private T request;
	
	public InvoiceDataTypeRequestAdapter(T request) {
		this.request = request;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if(request == null) {
			return null;
		}
		
		invoiceDataType.setInvoiceNumber(String.valueOf(request.getInvoiceNumber()));
		invoiceDataType.setInvoiceCategory(InvoiceCategoryType.NORMAL);
		invoiceDataType.setInvoiceAppearance(InvoiceAppearanceType.PAPER);
		invoiceDataType.setCurrencyCode(request.getCurrencyCode());
		// The tax fulfilment date becomes the delivery date. All four dates pass through
		// getDateString, so each must be non-null.
		invoiceDataType.setInvoiceDeliveryDate(getDateString(request.getTaxFulfilmentDate()));
		invoiceDataType.setInvoiceIssueDate(getDateString(request.getInvoiceDate()));
		invoiceDataType.setInvoiceDeliveryPeriodStart(getDateString(request.getStartDate()));
		invoiceDataType.setInvoiceDeliveryPeriodEnd(getDateString(request.getEndDate()));
		return (T) invoiceDataType;
	}
	
	/**
	 * Formats in the JVM's default time zone, unlike the UTC timestamp formatters in the header
	 * and reference adapters.
	 */
	protected String getDateString(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}
}
