/*
 * Adds a statement handling fee line to an invoice when the debtor's billing settings ask for
 * printed statements charged on layout and no invoice was generated since the last customer
 * statement. doGenerateDirectLines decides whether the fee applies, createStatementFeeLine builds
 * the line, and getPurchaseOrder links it to a purchase order when the contract PO module is
 * active.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.customer.Debtor;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDInvoiceLineType;
import obvatia.dal.customer.IPDCustomerBillingInfo;
import obvatia.dal.customer.IPDCustomerStmtHandlingPrice;
import obvatia.dal.garment.IPDPurchaseOrderHeader;
import obvatia.dal.plant.IPDPlantStmtHandlingPrice;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineStatementFee extends AbstractInvoiceLineGenerator {

	IPDInvoiceHeader pdInvoiceHeader;
	IPDInvoiceLineType pdInvoiceLineType;
	IPDCustomerStmtHandlingPrice pdCustomerStmtHandlingPrice;
	IPDPlantStmtHandlingPrice pdPlantStmtHandlingPrice;
	IPDPurchaseOrderHeader pdPurchaseOrderHeader;
	IPDCustomerBillingInfo pdCustomerBillingInfo;

	// 33 is the statement fee invoice line type
	InvoiceLineStatementFee() {
		super(33, 0);
	}

	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		boolean addPrintStatementFee = false;

		CustomerBillingInfo billingInfo = invoiceHeader.getDebtor().getCustomerBillingInfo();

		// All four conditions must hold; short-circuiting means the layout lookup in the database
		// runs only when the earlier checks pass.
		boolean checkStatementSettings = isInvoiceLineTypeDefined(33) && billingInfo.getSendStatement() == 1
				&& !billingInfo.isSendStatementByEMail() && pdCustomerBillingInfo.isChargeStatementHandlingOnLayout(billingInfo.getID());

		if (checkStatementSettings) {

			java.sql.Date lastStatementDate = pdInvoiceHeader.getLastCustomerStatementDate(invoiceHeader.getCustomer().getID());

			// Without an earlier statement there is no period to check, so no fee is added.
			if (lastStatementDate != null) {

				// Stays -1 unless statements are per customer, in which case the current customer
				// ID is passed to the period check instead.
				long delToCustomerID = -1;

				if (billingInfo.isStatementPerCustomer()) {
					delToCustomerID = invoiceHeader.getCustomer().getID();
				}

				// The fee is added only when the lookup finds no generated invoice between the
				// last statement date and this invoice date.
				addPrintStatementFee = !pdInvoiceHeader.existsGeneratedInvoiceInPeriod(billingInfo.getID(), lastStatementDate, invoiceHeader.getInvoiceDate(),
						delToCustomerID);
			}
		}

		if (addPrintStatementFee) {
			InvoiceLineVarious invLine = createStatementFeeLine(invoiceHeader);
			invoiceHeader.getInvoiceLines().add(invLine);
		}
	}

	private InvoiceLineVarious createStatementFeeLine(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		InvoiceLineType invoiceLineTypeStatementFee = invoiceEntities.getInvoiceLineTypes().get(33);

		String lineTypeDescription = pdInvoiceLineType.getDescriptionByType(33, session.getCurrentBusinessUnit().getPlant().getLanguage().getID());

		// Falls back to the bill-to customer's language when the plant language yields an empty
		// description.
		if ("".equals(lineTypeDescription)) {
			lineTypeDescription = pdInvoiceLineType.getDescriptionByType(33, invoiceHeader.getBillToCustomer().getLanguage().getID());
		}

		double price = 0;

		IPOPrice ipoPrice = null;

		Debtor debtor = invoiceHeader.getDebtor();

		// A debtor-specific price is tried first, then the plant price; if neither exists, the
		// price stays 0 and the line is still added.
		if (pdCustomerBillingInfo.isSpecStatementHandlingPrice(debtor.getID())) {
			ipoPrice = pdCustomerStmtHandlingPrice.getActualPrice(debtor.getID(), invoiceHeader.getInvoiceDate());
		}

		if (ipoPrice == null) {
			ipoPrice = pdPlantStmtHandlingPrice.getActualPrice(session.getCurrentBusinessUnit().getPlant().getID(), invoiceHeader.getInvoiceDate());
		}

		if (ipoPrice != null) {
			price = ipoPrice.getPrice();
		}

		InvoiceLineVarious invoiceLine = new InvoiceLineVarious();

		invoiceLine.setInvoiceHeader(invoiceHeader);
		invoiceLine.setInvoiceLineType(invoiceLineTypeStatementFee);
		invoiceLine.setInvoiceLineSubType(0L);
		invoiceLine.setCode("-");
		invoiceLine.setDescription(lineTypeDescription);
		// With quantity fixed at 1, the amount equals the price, so a price of 2.50 gives an
		// amount of 2.50.
		invoiceLine.setBilledQty(1);
		invoiceLine.setPrice(price);
		invoiceLine.setAmount(price);
		invoiceLine.setSubjectToMinimum(invoiceLineTypeStatementFee.isIncludeInMinimumCalc());
		invoiceLine.setTaxType(invoiceLineTypeStatementFee.getTaxType());
		invoiceLine.setTaxGroup(invoiceLineUtilityBean.getTaxGroup(custInvGen, invoiceEntities, invoiceHeader.getCustomer(), 4, 33L));
		invoiceLine.setProcessingBusinessUnit(session.getCurrentBusinessUnit());

		if (settingsAndModules.isModuleContractPO() && invoiceLine.getInvoiceLineType().isIncludePOCheck()) {
			getPurchaseOrder(invoiceLine);
		}
		// Numbering comes last and advances the shared counter, so each created line uses one
		// number.
		invoiceLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());

		return invoiceLine;

	}

	/**
	 * The returned value is ignored by createStatementFeeLine.
	 */
	public int getPurchaseOrder(InvoiceLine il) throws ServerArchipelException {

		return pdPurchaseOrderHeader.getPurchaseOrder(il);

	}

}
