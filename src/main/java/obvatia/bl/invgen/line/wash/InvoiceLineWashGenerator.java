/*
 * Builds the periodical wash and sales lines from the customer's product list lines and delivery
 * notes. Pricing dates are set up once in an InvoiceEntitiesWash, which is then reset and refilled
 * with per-date prices for each product list line. Matching delivery note lines are priced at the
 * price in force at their delivery week's end and grouped by price into report, invoice and
 * activity maps. InvoiceLineWash then makes the lines for each price. Delivery notes that supplied
 * at least one line are added once to the processed delivery notes.
 */
package obvatia.bl.invgen.line.wash;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Wash lines (type 2) of a periodical invoice from the pieces delivered on the delivery notes of
 * the period, per product list line: each delivery is priced by the wash price in force at the end
 * of its week (the sales price, on a sales line of type 5, for products sold rather than washed),
 * booked per cost center and processing business unit, and one line is made per price.
 */
@Service
@Scope("prototype")
public class InvoiceLineWashGenerator extends AbstractInvoiceLineGenerator {

	/**
	 * Price type values passed to findPriceForPriceLists and getCurrentDiscountValue; WASH and
	 * SALES are not line types, which are 2 and 5 here.
	 */
	private static final int WASH = 1;
	private static final int SALES = 4;

	InvoiceLineWashGenerator() {
		// Invoice line type 2, subtype 0; sales-priced product list lines bill on line type 5
		// instead.
		super(2, 0);
	}

	/**
	 * Builds the wash and sales lines of the invoice and takes the delivery notes billed into the
	 * processed ones.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void doGenerateWashPeriodicalLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// Returns only when neither line type is defined; each product list line is checked again
		// for its own type in the loop.
		if (!isInvoiceLineTypeDefined(2) && !isInvoiceLineTypeDefined(5)) {
			return;
		}
		custInvGen.writeDebugMessage(1, "Create WASH Invoice Lines");
		ArrayList<ProductListPerCustomer> plpcs = custInvGen.getInitialCollection(CustomerCollection.PLPC);
		ArrayList<PackingNote> deliveryNotes = custInvGen.getInitialCollection(CustomerCollection.DELIVERYNOTE);
		// With no product list lines or no delivery notes, nothing is billed and the processed
		// delivery notes stay as they are.
		if (plpcs == null || plpcs.isEmpty() || deliveryNotes == null || deliveryNotes.isEmpty()) {
			return;
		}
		InvoiceEntitiesWash iew = new InvoiceEntitiesWash();
		iew.setDeliveryNotes(deliveryNotes);
		// The processed-lines and pricing-date state must be set before the loop, because the
		// resets and price fills below only work on it.
		iew.initializecProcessedCDNLines();
		iew.initializeSalesWashPriceDates(plpcs, settingsAndModules, invoiceHeader, deliveryNotes, null, invoiceEntities.isDirectInvoiceAllServices());
		InvoiceLineWash lineWash = Main.getBean(InvoiceLineWash.class);
		List<PackingNote> billedNotes = new ArrayList<>();
		// Rounding precision for net prices: two more than the invoice amount decimals, so an
		// invoice with 2 decimals gets net prices at 4.
		int decimals = invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2;

		for (ProductListPerCustomer plpc : plpcs) {
			// A line is washed unless its product's merchandise type is 3 or
			// chargeWashesOnlyForCOG is 4; it then bills on line type 5 with sales prices and
			// discounts.
			boolean wash = plpc.getProduct().getTypeOfMerchandise() != 3 && plpc.getChargeWashesOnlyForCOG() != 4;
			if (!isInvoiceLineTypeDefined(wash ? 2 : 5) || !plpc.shouldInvoice(wash ? 2 : 5, invoiceHeader.getCustomer().getGarmentRentSpecification())) {
				continue;
			}
			// Clears what the previous product list line left, so its prices and quantities do not
			// carry over.
			iew.resetInvoiceEntitiesWASHFor_PLPC();
			iew.resetInvoiceEntitiesSALESFor_PLPC();
			fillPricesPerDate(plpc, iew.getAllActiveWASHPriceListsPerDate(), iew.getAllActiveWASHPricesPerDate(), WASH);
			fillPricesPerDate(plpc, iew.getAllActiveSALESPriceListsPerDate(), iew.getAllActiveSALESPricesPerDate(), SALES);
			Map pricesPerDate = wash ? iew.getAllActiveWASHPricesPerDate() : iew.getAllActiveSALESPricesPerDate();

			// Keyed by price, so deliveries at the same price add up and each distinct price gives
			// one call to generateWASHorSALESInvoiceLines.
			HashMap reportLinesPerPrice = new HashMap();
			HashMap invoiceLinesPerPrice = new HashMap();
			HashMap<Double, ArrayList> activitiesPerPrice = new HashMap<>();
			int delivered = 0;
			for (PackingNote pn : deliveryNotes) {
				if (pn.getAllPackingNoteLines() == null || pn.getFreeOfChargeReason() != null) {
					continue;
				}
				// Falls back to the invoice header's cost center when the note has no distribution
				// point or that point has no cost center.
				CostCenter costCenter = pn.getDistributionPoint() != null && pn.getDistributionPoint().getCostCenter() != null
						? pn.getDistributionPoint().getCostCenter() : invoiceHeader.getCostCenter();
				for (PackingNoteLine line : pn.getAllPackingNoteLines()) {
					if (line.getFreeOfChargeReason() != null || line.getDeliveredAmount() == 0 || !matches(line, plpc)) {
						continue;
					}
					// Looks the delivery date up in the chosen per-date map, whose value is -999
					// where no price list held a price.
					double price = invoiceLineRentUtilityBean.getPriceAtWeekend(pn.getDeliveryDate(), pricesPerDate, false);
					ccrp.insertOrUpdateCostCenterReportHT(reportLinesPerPrice, costCenter, pn.getDeliveryDate(), line.getDeliveredAmount(), price, false, 0);
					ccil.insertOrUpdateCostCenterInvoiceHT(invoiceLinesPerPrice, costCenter, line.getDeliveredAmount(), price);
					// Activities are booked only for notes with a processing business unit, so
					// activitiesPerPrice may have no entry for a price found in the other maps.
					if (pn.getProcessBU() != null) {
						ilap.insertOrUpdateInvoiceLineActivitiesPerProcBU_HT((Map) activitiesPerPrice, pn.getProcessBU(), costCenter, pn.getDeliveryDate(),
								line.getDeliveredAmount(), price);
					}
					delivered += line.getDeliveredAmount();
					// A note with many matching lines, or matching several product list lines, is
					// still listed once.
					if (!billedNotes.contains(pn)) {
						billedNotes.add(pn);
					}
				}
			}
			// No chargeable matching delivery for this product list line means no lines for it.
			if (reportLinesPerPrice.isEmpty()) {
				continue;
			}
			custInvGen.writeDebugMessage(3, (wash ? "Wash " : "Sales ") + plpc.getProduct().getCode() + ": delivered=" + delivered);
			iew.setDeliveredQty(delivered);
			iew.setProcessBU_ID(plpc.getProcessBU_ID());
			double discount = plpc.getCurrentDiscountValue(wash ? WASH : SALES);
			for (Object key : reportLinesPerPrice.keySet()) {
				double price = ((Double) key).doubleValue();
				double lineDiscount = discount;
				// The -999 marker is passed on unchanged; any other price is netted with the
				// discount, and the line discount becomes 0 so it is not taken off twice.
				if (settingsAndModules.isNETPRICEONINVOICE() && price != -999) {
					price = getNETPrice(price, discount, decimals);
					lineDiscount = 0;
				}
				lineWash.generateWASHorSALESInvoiceLines(invoiceHeader, iew, plpc, false, (ArrayList) reportLinesPerPrice.get(key),
						(ArrayList) invoiceLinesPerPrice.get(key), activitiesPerPrice.get(key), price, lineDiscount, "", null);
			}
		}
		// Only notes that produced a line reach the processed list, each one at most once.
		List<PackingNote> processed = invoiceEntities.getProcessedInvoiceEntities().getProcessedDeliveryNotes();
		for (PackingNote pn : billedNotes) {
			if (!processed.contains(pn)) {
				processed.add(pn);
			}
		}
	}

	/**
	 * Fills the prices of the product list line per pricing date from the price lists per date;
	 * -999 where no list holds one.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void fillPricesPerDate(ProductListPerCustomer plpc, Map priceListsPerDate, Map pricesPerDate, int priceType) throws ServerArchipelException {
		// With no price lists per date, the price map stays empty after the reset.
		if (priceListsPerDate == null) {
			return;
		}
		for (Object o : priceListsPerDate.entrySet()) {
			Map.Entry<Date, List<PriceListPerCustomer>> entry = (Map.Entry<Date, List<PriceListPerCustomer>>) o;
			GenericPrice price = pdPrices.findPriceForPriceLists(priceType, entry.getValue(), plpc, entry.getKey(), false);
			// A date with no price in any of its lists gets -999, the marker the net-price step
			// skips.
			pricesPerDate.put(entry.getKey(), price == null ? -999d : price.getPrice());
		}
	}

	/**
	 * Product IDs must be equal. Finishing methods match when either side has none, and a size
	 * code of "*" matches any size: a line of size 7 matches a "*" entry but an entry of size 8
	 * only if the IDs agree.
	 */
	private static boolean matches(PackingNoteLine line, ProductListPerCustomer plpc) {
		return line.getProduct() != null && line.getProduct().getID() == plpc.getProduct().getID()
				&& (line.getFinishingMethod() == null || plpc.getFinishingMethod() == null
						|| line.getFinishingMethod().getID() == plpc.getFinishingMethod().getID())
				&& ("*".equals(plpc.getSizeDefinition().getCode())
						|| (line.getSizeDefinition() != null && line.getSizeDefinition().getID() == plpc.getSizeDefinition().getID()));
	}
}
