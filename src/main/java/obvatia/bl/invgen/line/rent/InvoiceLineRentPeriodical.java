/*
 * Builds the periodical rent lines of one product list line. Billing method 1 is handed to the
 * status quo maximum bean. Other methods take a quantity for each week after the cut-off date and
 * price that week. They gather cost center report, invoice and activity records per week price,
 * then make one invoice line per price. The method reads state set on the inherited generator: the
 * helper dates, the rent prices per date, the delivery notes and the correction lines.
 */
package obvatia.bl.invgen.line.rent;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.line.AbstractInvoiceLineRentGenerator;
import obvatia.bl.invgen.line.InvoiceLineAmountsEnum;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Rent lines (type 1) of a periodical invoice, per product list line and billed week after its
 * cut-off date: pieces in circulation by the status quo maximum for billing method 1, the agreed
 * inventory for billing method 2 and the delivered pieces for the other billing methods (service
 * items of billing method 6 excepted). One line per price.
 */
@Service
@Scope("prototype")
public class InvoiceLineRentPeriodical extends AbstractInvoiceLineRentGenerator {

	InvoiceLineRentPeriodical() {
		super(1, 0);
	}

	@Override
	protected String getInvoiceLineGeneratorName() {
		return InvoiceLineGenerator.RENT_PERIODICAL.getName();
	}

	@Override
	protected void doGeneratePeriodicalLines(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		loggingPLPCDetails(plpc);
		// Nothing is built when the rent is not invoiced for this line under the customer's
		// garment rent specification.
		if (plpc.getBillingMethod() == 6 || !plpc.shouldInvoice(1, invoiceHeader.getCustomer().getGarmentRentSpecification())) {
			return;
		}
		// Correction lines are passed on only when the invoice has subscriptions; otherwise the
		// bean gets null.
		if (plpc.getBillingMethod() == 1) {
			Main.getBean(InvoiceLineRentSQMax.class).createRENTInvoiceLinesFromSQMaxItem(invoiceHeader,
					hasInvoiceSubscriptions ? correctionInvoiceLines : null, plpc, iLR_InvoiceEntities);
			return;
		}
		// With no weeks left after the cut-off date there is nothing to bill, and this guard also
		// keeps the division by currHelperDates.size() below from dividing by zero.
		if (currHelperDates == null || currHelperDates.isEmpty()) {
			return;
		}
		CostCenter costCenter = invoiceHeader.getCostCenter();
		// All three maps are keyed by week price, so weeks with equal prices merge into one line
		// and a price change mid-period gives a second line.
		Map<Double, ArrayList> reportLinesPerPrice = new HashMap<>();
		Map<Double, ArrayList> invoiceLinesPerPrice = new HashMap<>();
		Map<Double, ArrayList> activitiesPerPrice = new HashMap<>();
		double deliveredPerWeek = 0;
		// The delivered amount is spread evenly over the weeks: 30 pieces over 3 weeks gives 10
		// per week, and no amount gives 0.
		if (plpc.getBillingMethod() != 2) {
			if (deliveryNotes == null) {
				deliveryNotes = new ArrayList<>();
			}
			Double delivered = invoiceEntities.getCalculatedAmountsPerPLPC(custInvGen, deliveryNotes, plpc).getCalculatedAmountsPerPLPC()
					.get(InvoiceLineAmountsEnum.DELIVEREDAMOUNT);
			deliveredPerWeek = delivered == null ? 0 : delivered / currHelperDates.size();
		}
		for (Date weekEnd : currHelperDates) {
			// Zero weeks are skipped, so a price whose only weeks were zero gets no line.
			double quantity = plpc.getBillingMethod() == 2 ? plpc.getInventoryInCirc() : deliveredPerWeek;
			if (quantity == 0) {
				continue;
			}
			// Non-exact lookup: the price of the week end, else of the latest pricing date before
			// it, else of the earliest. It is -999 when there are no prices.
			double weekPrice = iLR_UtilityBean.getPriceAtWeekend(weekEnd, allActiveRENTPricesPerDate, false);
			int year = ABSDateUtils.getYearNumberOfWeek(weekEnd);
			int week = ABSDateUtils.getWeekNumber(weekEnd);
			ccrp.insertOrUpdateCostCenterReportHT(reportLinesPerPrice, costCenter, year, week, quantity, weekPrice);
			ccil.insertOrUpdateCostCenterInvoiceHT(invoiceLinesPerPrice, costCenter, quantity, weekPrice);
			// Without a processing business unit no activities are kept, so the activities list
			// for a price can be null below.
			if (plpc.getProcessingBU() != null) {
				ilap.insertOrUpdateInvoiceLineActivitiesPerProcBU_HT((Map) activitiesPerPrice, plpc.getProcessingBU(), year, week, quantity, weekPrice, 0d,
						costCenter);
			}
		}
		double discount = plpc.getCurrentDiscountValue(2);
		// Two more places than the invoice amounts are kept, e.g. 2 amount decimals give 4.
		int decimals = invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2;
		double priceFactor = plpc.getFinishingMethod() != null ? plpc.getFinishingMethod().getPriceFactor() : 1d;
		for (Map.Entry<Double, ArrayList> entry : reportLinesPerPrice.entrySet()) {
			double linePrice = entry.getKey();
			double lineDiscount = discount;
			// The net price setting folds the discount into the price and zeroes the line
			// discount, so it is not applied twice. The unpriced marker -999 is left as is.
			if (settingsAndModules.isNETPRICEONINVOICE() && linePrice != -999) {
				linePrice = getNETPrice(linePrice, discount, invoiceHeader.getCustomer().getCurrency().getDecimals());
				lineDiscount = 0;
			}
			ArrayList reportLines = entry.getValue();
			ArrayList invoiceLines = invoiceLinesPerPrice.get(entry.getKey());
			ArrayList activities = activitiesPerPrice.get(entry.getKey());
			double quantity = ccrp.processCostCenterReport(reportLines, linePrice, lineDiscount, decimals, priceFactor);
			// Unpriced lines keep their quantity but get a zero amount.
			double notRoundedAmount = linePrice == -999 ? 0d
					: ccil.processCostCenterInvoice(invoiceLines, linePrice, lineDiscount, decimals, priceFactor, 1d);
			ilap.processInvoiceLineActivitiesPerProc(activities, linePrice, lineDiscount, decimals, priceFactor, 1d);
			custInvGen.writeDebugMessage(4, "Rent " + plpc.getProduct().getCode() + ": qty=" + quantity + ", price=" + linePrice);
			// The delivered total is rebuilt as the per-week share times the weeks; it is 0 for
			// billing method 2, which passes its inventory instead.
			InvoiceLine invLine = createProductInvoiceLine(invoiceHeader, plpc.getProduct(), plpc.getSizeDefinition(), plpc.getFinishingMethod(),
					plpc.getCustomCode(), plpc.getCustomDescription(), plpc.getBillingMethod(), plpc.getSoilCountMethod(), linePrice, lineDiscount,
					quantity, deliveredPerWeek * currHelperDates.size(), 0, notRoundedAmount, plpc.getProcessBU_ID(), 0, "", plpc, 0,
					plpc.getBillingMethod() == 2 ? plpc.getInventoryInCirc() : 0);
			setAllRelatedInfo(reportLines, invoiceLines, activities, invLine);
		}
	}
}
