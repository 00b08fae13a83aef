package obvatia.ws.taxhu.types;

import obvatia.dto.ws.taxhu.DTOInvoiceVATSummary;
import obvatia.ws.taxhu.clientrestws.ITaxHuAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Общая сумма / общая сумма начисленного налога для различной ставки.
 *
 */
public class SummaryByVatRateTypeRequestAdapter<T extends DTOInvoiceVATSummary> implements ITaxHuAdapter {
	/**
	 * A single instance is created per adapter, so calling convert twice fills and returns the
	 * same object.
	 */
	SummaryByVatRateType summaryByVatRateType = new SummaryByVatRateType();
	private T request;
	/**
	 * Used as the scale for every rounded amount; setScale throws ArithmeticException only for
	 * unnecessary rounding, not with HALF_UP.
	 */
	private int invoiceDecimals;
	
	public SummaryByVatRateTypeRequestAdapter(T request
											, int invoiceDecimals
											) {
		super();
		this.request = request;
		this.invoiceDecimals = invoiceDecimals;
	}

	/*
	 * (non-Javadoc)
	 * @see obvatia.ws.taxhu.clientrestws.ITaxHuAdapter#convert()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert()  throws Exception {
		// A null input gives a null result, not an empty summary.
		if(request == null)
			return null;
		
		VatRateType vatRate = new VatRateType();
		// The percentage is divided by 100 as a double, for example 27 becomes 0.27; binary double
		// rounding can carry into the BigDecimal.
		vatRate.setVatPercentage(BigDecimal.valueOf(request.getVatPercentage()/100.0));
		summaryByVatRateType.setVatRate(vatRate);
		// The net amount is not rescaled, unlike the amounts below.
		summaryByVatRateType.setVatRateNetAmount(BigDecimal.valueOf(request.getOverAmount()));
		summaryByVatRateType.setVatRateVatAmount(BigDecimal.valueOf(request.getVatAmount())
							.setScale(invoiceDecimals, RoundingMode.HALF_UP));
		// Gross equals net plus VAT plus rounding, summed in double and then rounded, for example
		// 100 + 27 + 0.004 at 2 decimals gives 127.00.
		summaryByVatRateType.setVatRateGrossAmount(
				BigDecimal.valueOf(request.getOverAmount() + request.getVatAmount() + request.getRoundingAmount())
							.setScale(invoiceDecimals, RoundingMode.HALF_UP));
		// A zero HUF amount falls through to the else branch, so it is replaced by the document
		// VAT amount.
		if(request.getVatAmountHUF() != 0d) {
			//если родительский документ не в HUF, то берем значение явно
			summaryByVatRateType.setVatRateVatAmountHUF(BigDecimal.valueOf(request.getVatAmountHUF())
					.setScale(invoiceDecimals, RoundingMode.HALF_UP));
		} else {
			// если в HUF, то сумма начисленного налога в национальной валюте равна
			// сумме налога в валюте документа
			summaryByVatRateType.setVatRateVatAmountHUF(BigDecimal.valueOf(request.getVatAmount())
										.setScale(invoiceDecimals, RoundingMode.HALF_UP));
		}
		
		// The cast is unchecked; a caller asking for another type gets ClassCastException at the
		// point of use.
		return (T) summaryByVatRateType;
	}

}
