/*
 * Adds customer-specific prices per label type and label layout on top of the separate helper.
 * Loading runs the parent loads first, then reads the label layout prices for the invoice's
 * customer and end date into a lookup. Pricing checks that lookup first and otherwise falls back
 * through the parent chain: customer-owned defaults, then base prices.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CustomerLabelLayoutPrice;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.exceptions.ServerArchipelException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineEmblemSubtypeLinePriceHelperSpecific extends
		InvoiceLineEmblemSubtypeLinePriceHelperSeparate {
	// map <labeltype,id> <-> price
	private Map<Map<Integer, Long>, Double> specificPrices;

	@Override
	protected void computePricesFromDatabase(
			final AbstractCustomerInvoiceGenerator<?> custInvGen,
			final InvoiceHeader invoiceHeader) throws ServerArchipelException {
		super.computePricesFromDatabase(custInvGen, invoiceHeader);

		// retrieve all specific prices
		final List<CustomerLabelLayoutPrice> customerLabelLayoutPrices = this.pdCustomerLabelLayoutPrice
				.getCollectionForInvoice(invoiceHeader.getCustomer().getID(),
						invoiceHeader.getEndDate());
		this.specificPrices = new HashMap<>();
		customerLabelLayoutPrices.forEach(price -> {
			final Map<Integer, Long> labelTypeAndID = new HashMap<>();
			labelTypeAndID.put(price.getLabelType(), price.getLabelLayout()
					.getID());
			this.specificPrices.put(labelTypeAndID, price.getPrice());
		});
	}

	protected Double getSpecificPrice(final Integer labelType,
			final Long labelLayoutID) {
		final Map<Integer, Long> key = new HashMap<>();
		key.put(labelType, labelLayoutID);
		return this.specificPrices.get(key);
	}

	@Override
	public Double getFinalPrice(final PrintQueue printQueue) {
		Double result = null;
		final long labelID = printQueue.getLabelLayout().getID();
		final boolean isCOG = printQueue.isCustomerOwned();
		int labeltype = printQueue.getLabelLayout().getLabelType();

		// Customer-owned entries are looked up under 4 instead of 1 and 6 instead of 2. For
		// example, a customer-owned type 2 entry on layout 17 uses the key {6=17}.
		if (isCOG && labeltype == 1) { // if COG take COG price
			labeltype = 4;
		}
		if (isCOG && labeltype == 2) {
			labeltype = 6;
		}

		result = getSpecificPrice(labeltype, labelID);

		return result != null ? result : super.getFinalPrice(printQueue);
	}

}
