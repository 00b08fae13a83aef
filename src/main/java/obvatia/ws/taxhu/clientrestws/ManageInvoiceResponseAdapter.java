/*
 * Maps a manage-invoice reply to an InvoiceHeaderTaxExport. The function code of the result is
 * looked up by name as a BasicResponseStatus, and that status's value is stored as the export
 * status, together with the result's error code and message.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.billing.InvoiceHeaderTaxExport;
import obvatia.ws.taxhu.types.ManageInvoiceResponse;

public class ManageInvoiceResponseAdapter<T extends ManageInvoiceResponse> extends BasicResponseAdapter<T> {

	public ManageInvoiceResponseAdapter(T response) {
		super(response, null);

	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {

		InvoiceHeaderTaxExport  invoiceHeaderTaxExport = new InvoiceHeaderTaxExport();
		// Enum.valueOf throws IllegalArgumentException when the code's text matches no
		// BasicResponseStatus constant.
		BasicResponseStatus status=BasicResponseStatus.valueOf(((ManageInvoiceResponse) response).getResult().getFuncCode().value());
		if ( ((ManageInvoiceResponse) response).getResult()!=null && BasicResponseStatus.OK.equals(status)) {
			 // The transaction ID is copied only when the status is OK.
			 invoiceHeaderTaxExport.setTransactionID(((ManageInvoiceResponse) response).getTransactionId());
		}
		
		invoiceHeaderTaxExport.setExportStatus(status.getValue());
		invoiceHeaderTaxExport.setErrorCode(((ManageInvoiceResponse) response).getResult().getErrorCode());
		invoiceHeaderTaxExport.setMessage(((ManageInvoiceResponse) response).getResult().getMessage());
		return (T) invoiceHeaderTaxExport;
	}

}
