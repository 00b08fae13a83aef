/*
 * Extends the base emblem price helper with default prices for customer-owned garments. After the
 * base prices load, two more prices are fetched under the codes 4 and 6. getFinalPrice uses them
 * only for customer-owned queue entries, and any case they don't cover falls back to the base
 * price.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineEmblemSubtypeLinePriceHelperSeparate extends
		InvoiceLineEmblemSubtypeLinePriceHelper {

	protected IPOPrice poPriceCodeDefaultCOG;
	protected IPOPrice poPriceNameDefaultCOG;

	@Override
	protected void computePricesFromDatabase(
			final AbstractCustomerInvoiceGenerator<?> custInvGen,
			final InvoiceHeader invoiceHeader) throws ServerArchipelException {
		super.computePricesFromDatabase(custInvGen, invoiceHeader);

		// COG
		this.poPriceCodeDefaultCOG = getPOPrice(4);
		this.poPriceNameDefaultCOG = getPOPrice(6);
	}

	@Override
	public Double getFinalPrice(final PrintQueue printQueue) {
		Double result = null;

		final boolean isCOG = printQueue.isCustomerOwned();
		final int labeltype = printQueue.getLabelLayout().getLabelType();

		// Label type 1 uses the code price and label type 2 uses the name price. A missing price
		// leaves result null, so the base price applies.
		if (isCOG && labeltype == 1 && this.poPriceCodeDefaultCOG != null) { // if COG take COG price
			result = this.poPriceCodeDefaultCOG.getPrice();
		}
		if (isCOG && labeltype == 2 && this.poPriceNameDefaultCOG != null) {
			result = this.poPriceNameDefaultCOG.getPrice();
		}

		return result != null ? result : super.getFinalPrice(printQueue);
	}

}
