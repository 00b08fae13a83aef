/*
 * Builds the summary block for one invoice request. The normal summary (net, VAT and per-rate
 * totals) comes from InvoiceSummaryNormalTypeRequestAdapter over the same request, and the gross
 * amount is added here. A null request yields null.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.SummaryNormalType;
import obvatia.ws.taxhu.types.SummaryType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Create SummaryType object from export invoice.
 *
 * @param <T>
 */
public class InvoiceSummaryTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {

	SummaryType summaryType;
	private T request;
	

	public InvoiceSummaryTypeRequestAdapter(T request) {
		
		 summaryType = new SummaryType();
		this.request=request;

	}

 

	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if (request == null) {
			return null;
		}

		summaryType.setSummaryNormal(createSummaryNormalType());
		
		// The gross amount is the amount to pay, and that amount includes the rounding amount, so
		// gross equals net plus VAT plus rounding. Under HALF_UP with 2 invoice decimals, 1234.565
		// becomes 1234.57.
		summaryType.setInvoiceGrossAmount(BigDecimal.valueOf(request.getPayThisAmount())
								.setScale(request.getInvoiceCurrencyDecimals(), RoundingMode.HALF_UP));

		return (T) summaryType;
	}

	 

	private SummaryNormalType createSummaryNormalType() throws Exception {
		ITaxHuAdapter summaryNormalType = new InvoiceSummaryNormalTypeRequestAdapter<>(request);
		return (SummaryNormalType) summaryNormalType.convert();
	}

	 

}
