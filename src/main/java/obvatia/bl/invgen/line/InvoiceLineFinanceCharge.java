/*
 * Creates finance charge invoice lines from a customer's outstanding finance charges, each charged
 * as a percentage of its amount due. In the direct path, doGenerateDirectLines runs only when the
 * customer is billed for garments or linen on the invoice date; it loads the charges from the
 * database and stores each one as it is processed, unless the invoice is a sample. The periodical
 * path takes the charges from the generator's collection, splits each across the default cost
 * center, and hands the list to the processed entities. Both paths return early when line type 13
 * is undefined, the invoice has no lines yet, or the debtor's billing info turns finance charges
 * off.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.Main;
import obvatia.bl.billing.FinanceCharge;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.invgen.costcenter.CostCenterInvoiceLineProcess;
import obvatia.bl.invgen.costcenter.CostCenterReportProcess;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.dal.billing.IPDFinanceCharge;
import obvatia.dal.customer.IPDCustomer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineFinanceCharge extends AbstractInvoiceLineGenerator {
	IPDCustomer pdCustomer;
	IPDFinanceCharge pdFinanceCharge;

	InvoiceLineFinanceCharge() {
		super(13, 0);
	}

	/*
	 * Adds the finance charge lines when the customer is billed for garments
	 * or linen on the invoice date.
	 */
	@Override
	public void doGenerateDirectLines(final InvoiceHeader invoiceHeader)
			throws ServerArchipelException {

		final Customer customer = invoiceHeader.getCustomer();
		if (customer.isBilledGarmOnDate(invoiceHeader.getInvoiceDate())
				|| customer.isBilledLinenOnDate(invoiceHeader.getInvoiceDate())) {
			addFinanceChargeLines(customer, invoiceHeader, this.custInvGen
					.getParam().isSampleInvoice());
		}
	}

	public void addFinanceChargeLines(final Customer customer,
			final InvoiceHeader invoiceHeader, final boolean sampleInvoice)
			throws ServerArchipelException {

		if (!isInvoiceLineTypeDefined(13)) {
			return;
		}
		if (invoiceHeader.getInvoiceLines() == null
				|| invoiceHeader.getInvoiceLines().isEmpty()) {
			return;
		}
		final CustomerBillingInfo cbi = invoiceHeader.getDebtor()
				.getCustomerBillingInfo();
		// Finance charges apply only when FinanceChargePutOn is 1 and a positive number of days is
		// set.
		if (cbi.getFinanceChargePutOn() != 1 || cbi.getFinanceChargeDays() <= 0) {
			return; // No Finance Charges for this customer!
		}
		final ArrayList financeCharges = this.pdFinanceCharge
				.getOutstandingFinanceChargesForCustomer(customer.getID(),
						false);
		if (financeCharges != null && !financeCharges.isEmpty()) {
			final Iterator it = financeCharges.iterator();
			final HashMap taxGroupPerInvoiceLineSubtype = this.pdTaxGroup
					.getTaxGroupPerInvoiceLineSubType(customer.getCountry()
							.getID());
			String key;
			TaxGroup taxGroup = null;
			// Tax groups are keyed as "lineType*subtype", so finance charges look up "13*0". When
			// the map or the key is missing, the utility lookup is used instead.
			if (taxGroupPerInvoiceLineSubtype != null
					&& !taxGroupPerInvoiceLineSubtype.isEmpty()) {
				key = 13 + "*" + 0; // For Finance Charges, the invoice
									// line Subtype is 0
				taxGroup = (TaxGroup) taxGroupPerInvoiceLineSubtype.get(key);

			}
			if (taxGroup == null) {
				// in this case try to find the record anyhow
				taxGroup = this.invoiceLineUtilityBean.getTaxGroup(
						this.custInvGen, this.invoiceEntities, customer, 4, 13L);
			}
			while (it.hasNext()) {
				final FinanceCharge fc = (FinanceCharge) it.next();
				// The charge is amount due times percentage over 100: for example, 200 at 1.5
				// gives 3.0. The rounded value becomes the line amount, and the unrounded value is
				// passed as the last two arguments.
				final double amount = fc.getAmountDue() * fc.getPercentage()
						/ 100;
				final InvoiceLineVarious invoiceLine = createVariousInvoiceLine(
						invoiceHeader,
						null,
						getInvLineDescription(invoiceHeader.getCustomer()
								.getLanguage(), null),
						ABSNumberUtils.round(amount, invoiceHeader
								.getCurrency().getInvoiceAmountDecimals()),
						fc.getPercentage(), true, taxGroup, fc.getCutOffDate(),
						null, 0.0, null, null, this.session
								.getCurrentBusinessUnit().getID(), amount,
						amount);
				invoiceLine.setOverAmount(fc.getAmountDue());
				// Only lines with a positive amount get a line number.
				if (invoiceLine.getAmount() > 0) {
					invoiceLine.setLineNumber(this.invoiceEntities
							.getAndIncrementLastLineNumber());
				}
				if (!sampleInvoice) { // sample invoices leave the finance charge unprocessed

					fc.setDateProcessed(invoiceHeader.getInvoiceDate());
					this.pdFinanceCharge.store(fc);
				}
			}
		}
	}

	public void doGeneratePeriodicalLines(final InvoiceHeader invoiceHeader)
			throws ServerArchipelException {
		if (!this.custInvGen.isInvoiceLineTypeDefined(13)) {
			return;
		}

		this.custInvGen.writeDebugMessage(1, "Create FINANCE Invoice Lines");

		final ArrayList<FinanceCharge> financeCharges = (ArrayList<FinanceCharge>) this.custInvGen
				.getInitialCollection(CustomerCollection.FINANCECHARGES);
		if (financeCharges.isEmpty()) {
			return;
		}
		if (invoiceHeader.getInvoiceLines() == null
				|| invoiceHeader.getInvoiceLines().isEmpty()) {
			return;
		}
		final CustomerBillingInfo cbi = invoiceHeader.getDebtor()
				.getCustomerBillingInfo();
		if (cbi.getFinanceChargePutOn() != 1 || cbi.getFinanceChargeDays() <= 0) {
			return; // No Finance Charges for this customer!
		}
		final CostCenterReportProcess ccrp = Main
				.getBean(CostCenterReportProcess.class);
		final CostCenterInvoiceLineProcess ccil = Main
				.getBean(CostCenterInvoiceLineProcess.class);
		final CostCenter defaultCostCenter = this.custInvGen
				.getInvoiceEntities().getDefaultCostCenter(
						invoiceHeader.getCustomer().getID());
		InvoiceLineVarious invoiceLine;
		for (final FinanceCharge fc : financeCharges) {
			final double amount = fc.getAmountDue() * fc.getPercentage() / 100;
			// Fresh lists are made for each charge, so each invoice line gets only its own cost
			// center rows.
			final ArrayList costCenterReportLines = new ArrayList();
			final ArrayList costCenterInvoiceLines = new ArrayList();
			// The full amount due is first booked on the customer's default cost center. Both
			// lists are then processed with factor percentage/100 and two more decimals than the
			// currency's invoice decimals: for example, 1.5% at 2 decimals gives factor 0.015 and
			// 4 decimals.
			ccrp.insertOrUpdateCostCenterReport(costCenterReportLines,
					defaultCostCenter, invoiceHeader.getEndDate(),
					fc.getAmountDue());
			ccil.insertOrUpdateCostCenterInvoice(costCenterInvoiceLines,
					defaultCostCenter, fc.getAmountDue());
			ccrp.processCostCenterReport(costCenterReportLines,
					fc.getPercentage() / 100.0, 0.0,
					invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2);
			ccil.processCostCenterInvoice(costCenterInvoiceLines,
					fc.getPercentage() / 100.0, 0.0,
					invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2,
					1, 1.0);

			// Here the amount due, the percentage and the rounded charge go to separate
			// parameters, and the line uses the invoice business unit rather than the session's.
			invoiceLine = createVariousInvoiceLine(
					invoiceHeader,
					"",
					getInvLineDescription(invoiceHeader.getCustomer()
							.getLanguage(), this.custInvGen.getInvoiceEntities()
							.getPlantLanguage()),
					0.0,
					fc.getAmountDue(),
					fc.getPercentage(),
					ABSNumberUtils.round(amount, invoiceHeader.getCurrency()
							.getInvoiceAmountDecimals()),
					0.0,
					invoiceHeader.getInvoiceBusinessUnit().getID(), "", 0.0,
					0.0, 0, 0.0);
			invoiceLine.setAllCostCenterReportLines(costCenterReportLines);
			invoiceLine.setAllCostCenterInvoiceLines(costCenterInvoiceLines);
			// On this path the processed date is set even for sample invoices, and the charges are
			// not stored here; the whole list goes to the processed entities after the loop.
			fc.setDateProcessed(invoiceHeader.getInvoiceDate());
		}
		this.invoiceEntities.getProcessedInvoiceEntities().setFinanceCharges(
				financeCharges);
	}
}
