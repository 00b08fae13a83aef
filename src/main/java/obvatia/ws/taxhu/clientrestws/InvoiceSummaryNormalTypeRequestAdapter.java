package obvatia.ws.taxhu.clientrestws;

import obvatia.dto.ws.taxhu.DTOInvoiceVATSummary;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.SummaryByVatRateType;
import obvatia.ws.taxhu.types.SummaryByVatRateTypeRequestAdapter;
import obvatia.ws.taxhu.types.SummaryNormalType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Create SummaryNormalType object from export invoice.
 *
 * @param <T>
 */
public class InvoiceSummaryNormalTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {

	SummaryNormalType summaryNormalType;
	private T request;
	

	public InvoiceSummaryNormalTypeRequestAdapter(T request) {
		
		 summaryNormalType = new SummaryNormalType();
		this.request=request;

	}

 

	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		// Returns null rather than throwing when there is no request, so callers must null-check
		// the result. Each call adds to the same summaryNormalType, so calling convert twice
		// appends the VAT-rate lines again.
		if (request == null) {
			return null;
		}

		// 1. Netto ár
		summaryNormalType.setInvoiceNetAmount(BigDecimal.valueOf(request.getTotalAmountExclVAT()).setScale(
				request.getInvoiceCurrencyDecimals(), RoundingMode.HALF_UP));
		// 2. Az áfa összege
		summaryNormalType.setInvoiceVatAmount(BigDecimal.valueOf(request.getPayThisAmount() - request.getRoundingAmount() - request.getTotalAmountExclVAT()).setScale(
						request.getInvoiceCurrencyDecimals(), RoundingMode.HALF_UP));
		// 3. Az áfa összege forintban
		if(request.getInvoiceVatAmountHUF() != 0)
		{	//If it's set (non-zero) then we have to take the value from this field(this field will always
			//contains the HUF rate when the invoice currency was set).
			summaryNormalType.setInvoiceVatAmountHUF(BigDecimal.valueOf(request.getInvoiceVatAmountHUF()).setScale(
								request.getActualCurrencyDecimals(), RoundingMode.HALF_UP));
		} 
		else {
			// Without a non-zero HUF value the invoice-currency VAT amount is reused as the HUF
			// amount, keeping the invoice-currency scale.
			summaryNormalType.setInvoiceVatAmountHUF(summaryNormalType.getInvoiceVatAmount());
		}	
		

		// 4. Adott ÁFA szorzó szerinti összeg adatok
		List<DTOInvoiceVATSummary> taxLines = request.getInvoiceTaxLines();
		// Throws NullPointerException if the request has no tax-line list. An empty list gives a
		// summary with no per-rate entries.
		for (DTOInvoiceVATSummary taxLine : taxLines) {
			summaryNormalType.getSummaryByVatRate().add(createSummaryByVatRate(taxLine, request.getInvoiceCurrencyDecimals()));
		}

		// The cast is unchecked, and a caller that asks for any type other than SummaryNormalType
		// gets a ClassCastException at its own assignment.
		return (T) summaryNormalType;
	}

	 

	/**
	 * Each tax line is rounded with the invoice currency's decimals, the same scale as the net and
	 * VAT totals above.
	 */
	private SummaryByVatRateType createSummaryByVatRate(DTOInvoiceVATSummary taxLine, int invoiceDecimals) throws Exception {
		ITaxHuAdapter summaryByVatRateType = new SummaryByVatRateTypeRequestAdapter<>(taxLine, invoiceDecimals);
		return (SummaryByVatRateType) summaryByVatRateType.convert();
	}
}
