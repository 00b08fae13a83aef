/*
 * Converts one invoice line into a LineType with line number, quantity, unit price, unit of
 * measure, VAT rate and net amount. The unit price is rounded to priceDecimals. The net amount is
 * quantity times that rounded price, rounded to invoiceDecimals. Both roundings use HALF_UP.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.dto.ws.taxhu.DTOInvoiceLineRequest;
import obvatia.ws.taxhu.types.LineAmountsNormalType;
import obvatia.ws.taxhu.types.LineModificationReferenceType;
import obvatia.ws.taxhu.types.LineOperationType;
import obvatia.ws.taxhu.types.LineType;
import obvatia.ws.taxhu.types.VatRateType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class InvoiceLineTypeRequestAdapter<T extends DTOInvoiceLineRequest> implements ITaxHuAdapter {
	LineType lineType = new LineType();
	private T request;
	private int priceDecimals;
	private int invoiceDecimals;
	
	public InvoiceLineTypeRequestAdapter(T request, int priceDecimals, int invoiceDecimals) {
		this.request = request;
		this.priceDecimals = priceDecimals;
		this.invoiceDecimals = invoiceDecimals;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if(request == null) {
			return null;
		}
		
		lineType.setLineNumber(BigInteger.valueOf(request.getLineNumber()));
		// A positive original line number adds a MODIFY reference to that line of the original
		// invoice. Zero or a negative number adds none.
		if(request.getOriginalLineNumber() > 0) {
			lineType.setLineModificationReference(createLineReferenceType(request));
		}
		lineType.setLineDescription(request.getDescription());
		lineType.setQuantity(BigDecimal.valueOf(request.getBilledQty()));
		lineType.setUnitPrice(BigDecimal.valueOf(getUnitPrice(request)).setScale(priceDecimals, RoundingMode.HALF_UP));
		lineType.setLineAmountsNormal(new LineAmountsNormalType());
		// A null registration unit falls back to the fixed text "Mennyiség".
		lineType.setUnitOfMeasure(request.getRegistrationUnit() != null ? request.getRegistrationUnit() : "Mennyiség");
		
		VatRateType vatRate = new VatRateType();
		// The tax rate arrives in percent and is sent as a fraction, so 27 becomes 0.27.
		vatRate.setVatPercentage(BigDecimal.valueOf(request.getTaxRate()/100.0));
		lineType.getLineAmountsNormal().setLineVatRate(vatRate);
		// The net amount uses the already rounded unit price. For example, quantity 3 and price
		// 0.3333 with priceDecimals 2 give a unit price of 0.33, and with invoiceDecimals 2 a net
		// amount of 0.99.
		lineType.getLineAmountsNormal().setLineNetAmount(lineType.getQuantity().multiply(lineType.getUnitPrice()).setScale(invoiceDecimals, RoundingMode.HALF_UP));
		return (T) lineType;
	}
	
	public LineModificationReferenceType createLineReferenceType(DTOInvoiceLineRequest invoiceLine) {
		LineModificationReferenceType lineModificationReferenceType = new LineModificationReferenceType();
		lineModificationReferenceType.setLineNumberReference(BigInteger.valueOf(invoiceLine.getOriginalLineNumber()));
		lineModificationReferenceType.setLineOperation(LineOperationType.MODIFY);
		return lineModificationReferenceType;
	}
	
	/**
	 * A zero quantity returns 0.0 before any division. Otherwise a non-zero price wins, and a zero
	 * price falls back to amount divided by quantity, so amount 10 and quantity 4 give 2.5.
	 */
	public double getUnitPrice(DTOInvoiceLineRequest invoiceLine) {
		if(invoiceLine.getBilledQty() == 0) {
			return 0.0;
		}
		return invoiceLine.getPrice() != 0.0d ? invoiceLine.getPrice() : invoiceLine.getAmount()/invoiceLine.getBilledQty();
	}

}
