/*
 * Builds one wash or sales invoice line for a customer product from cost center report and invoice
 * lists that the caller has already filled. generateWASHorSALESInvoiceLines takes the billed
 * quantity from the report lines and the amount from the invoice lines, then picks line type 2 or
 * 5. It sets subtypes, links the processed client delivery note lines when the sales price for the
 * week matches, and assigns the processing business unit with optional per-unit activities.
 * doGenerateDirectLines does nothing.
 */
package obvatia.bl.invgen.line.wash;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineWash extends AbstractInvoiceLineGenerator {
	
	InvoiceLineWash() {
		super(2, 0);
	}

	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {

	}

	public void generateWASHorSALESInvoiceLines(InvoiceHeader invoiceHeader, InvoiceEntitiesWash iew,
			ProductListPerCustomer plpc, boolean createWashNoDelivery, ArrayList costCenterReportLines,
			ArrayList costCenterInvoiceLines, ArrayList invoicelineActivitiesPerProcBU, double price, double discount1,
			String budget, String pnReference) throws ServerArchipelException {
		// When this is false, the line is created with line type 5 instead of 2.
		boolean wash = plpc.getProduct().getTypeOfMerchandise() != 3
				&& plpc.getChargeWashesOnlyForCOG() != 4;
		boolean zeroLines = settingsAndModules.isZeroLines();
		// Processing uses the currency's invoice decimals plus two, which keeps extra precision
		// before the amount is rounded.
		double quantity = ccrp.processCostCenterReport(costCenterReportLines, price, discount1,
				invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2,
				plpc.getFinishingMethod().getPriceFactor());// (e.g. 0.9*price)
		double deliveredFromCostCenterinvoiceline = ccil.getDeliveredAmountCostCenterInvoiceLine(costCenterInvoiceLines);
		// A line is created when the billed quantity is non-zero, when zero lines are enabled, or
		// when the document type is 4 or 5.
		boolean zeroLinesOrRevenue = zeroLines || invoiceHeader.getDocumentType() == 4
				|| invoiceHeader.getDocumentType() == 5;
		if (quantity != 0 || zeroLinesOrRevenue) {
			double notRoundedAmount = 0.0;
			// With the -999.0 no-price marker, the invoice lines are not processed and the amount
			// stays 0.
			if (price != -999.0)
				notRoundedAmount = ccil.processCostCenterInvoice(costCenterInvoiceLines, price, discount1,
						invoiceHeader.getCurrency().getInvoiceAmountDecimals()
								+ 2,
						plpc.getFinishingMethod().getPriceFactor(), 1.0);
			// Delivered quantity: 0 for wash without delivery; the soiled-based delivered quantity
			// when invoicing on soil; otherwise the cost center delivered amount truncated, so
			// 12.7 becomes 12.
			InvoiceLine invLine = createProductInvoiceLine(
					custInvGen.getInvoiceEntities().getInvoiceLineTypes()
							.get(wash ? Integer.valueOf(2) : Integer.valueOf(5)),
					invoiceHeader, plpc.getProduct(), plpc.getSizeDefinition(), plpc.getFinishingMethod(),
					plpc.getCustomCode(), plpc.getCustomDescription(), plpc.getBillingMethod(),
					plpc.getSoilCountMethod(), price, discount1, quantity,
					createWashNoDelivery ? 0
							: (iew.isInvoiceLineBasedOnSoil() ? iew.getDeliveredQty()
									: (int) deliveredFromCostCenterinvoiceline),
					0, notRoundedAmount, plpc.getProcessBU_ID(), iew.getQtySoiled(), budget, plpc, 0, 0);
			invLine.setPnReference(pnReference);
			if (createWashNoDelivery)
				invLine.setInvoiceLineSubType(41L);// wash without delivery
			invLine.setAllCostCenterReportLines(costCenterReportLines);
			invLine.setAllCostCenterInvoiceLines(costCenterInvoiceLines);
			// Because this is set after subtype 41, a line that is both without delivery and based
			// on soil ends up with subtype 39.
			if (iew.isInvoiceLineBasedOnSoil())
				invLine.setInvoiceLineSubType(39L);// invoiceBasedOnSoil

			// If the end date falls mid-week, its week's last day lies after it. Stepping back
			// seven days then picks the last day of the previous full week, which is the key used
			// for the sales price lookup.
			Date endOfWeek = ABSDateUtils.getDateLastDayOfWeek(invoiceHeader.getEndDate());
			// end date is not the last day of its week: use the end of the previous week
			if (ABSDateUtils.compareSQLDates(endOfWeek, invoiceHeader.getEndDate()) != 0)
				endOfWeek = ABSDateUtils.getDatePlusDays(endOfWeek, -7);
			Double cdnSalesPrice = (Double) iew.getAllActiveSALESPricesPerDate().get(endOfWeek);
			double sprice = (cdnSalesPrice == null ? -999.0 : cdnSalesPrice.doubleValue());
			// Delivery note lines are linked and priced only when a sales price exists for that
			// week end, equals the line price exactly, and there are processed lines.
			if ((cdnSalesPrice != null) && (price == sprice) && (iew.getcProcessedCDNLines() != null) && (iew.getcProcessedCDNLines().size() > 0)) {
				Iterator it1 = iew.getcProcessedCDNLines().iterator();
				while (it1.hasNext()) {
					ClientDeliveryNoteLine cdnLine = (ClientDeliveryNoteLine) it1.next();
					cdnLine.setInvoiceLine(invLine);
					cdnLine.setPrice(cdnSalesPrice);
				}
				// add arraylist to invoice entities
				invoiceEntities.getProcessedInvoiceEntities().getProcessedCDNLines()
						.addAll(iew.getcProcessedCDNLines());
			}

			// Activities are processed whenever the list is non-empty. Separate per-business-unit
			// activity lines are created only when more than one unit is involved. The line's
			// processing unit is taken from the first activity.
			boolean hasMoreBU = hasMoreBU(invoicelineActivitiesPerProcBU);
			if (invoicelineActivitiesPerProcBU != null && invoicelineActivitiesPerProcBU.size() >= 1) {
				ilap.processInvoiceLineActivitiesPerProc(invoicelineActivitiesPerProcBU, price, discount1,
						invoiceHeader.getCurrency().getInvoiceAmountDecimals()
								+ 2,
						plpc.getFinishingMethod().getPriceFactor(), 1.0);
				if (hasMoreBU) {
					ilap.createInvoiceLineActivitiesPerProcBU(invoicelineActivitiesPerProcBU, invLine);
				}
				invLine.setProcessingBusinessUnit(
						((InvoiceLineActivity) invoicelineActivitiesPerProcBU.get(0)).getProcessingBusinessUnit());
			}

		}
	}

}
