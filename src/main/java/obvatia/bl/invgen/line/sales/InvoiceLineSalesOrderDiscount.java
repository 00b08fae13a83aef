package obvatia.bl.invgen.line.sales;

import obvatia.bl.billing.CustomerSpecialCharge;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.Customer;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The discount of the sales orders of the invoice (line type 16, subtype 1): the special charges
 * of the customer for sales order lines that come to less than 0, a fixed amount or a percentage
 * of the sales lines of the invoice within the minimum and maximum of the charge.
 */
@Service
@Scope("prototype")
public class InvoiceLineSalesOrderDiscount extends AbstractInvoiceLineGenerator {

	private static final int SALES_ORDER_LINE_TYPE = 16;
	private static final int SALES_LINE_TYPE = 5;

	InvoiceLineSalesOrderDiscount() {
		// Subtype 1 is the discount; the postage and transport subclass passes 2.
		this(1);
	}

	protected InvoiceLineSalesOrderDiscount(int invoiceLineSubType) {
		super(SALES_ORDER_LINE_TYPE, invoiceLineSubType);
	}

	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		if (!isInvoiceLineTypeDefined(SALES_ORDER_LINE_TYPE) || invoiceHeader.getInvoiceLines() == null) {
			return;
		}
		Customer customer = invoiceHeader.getCustomer();
		List<SpecialCharge> charges = invoiceEntities.getInvLineTypeCustSpecCharges(customer).get(SALES_ORDER_LINE_TYPE);
		if (charges == null || charges.isEmpty() || customer.getAllSpecialCharges() == null) {
			return;
		}
		double salesAmount = 0;
		// Only type 5 lines already on the invoice are summed, so the sales lines must be
		// generated before this runs.
		for (Object o : invoiceHeader.getInvoiceLines()) {
			InvoiceLine line = (InvoiceLine) o;
			if (line.isExtend() && line.getInvoiceLineType() != null && line.getInvoiceLineType().getType() == SALES_LINE_TYPE) {
				salesAmount += line.getAmount();
			}
		}
		// With no sales amount no charge is billed, fixed amounts included.
		if (salesAmount == 0) {
			return;
		}
		for (CustomerSpecialCharge charge : customer.getAllSpecialCharges()) {
			// A charge with no start date always applies; one starting after the invoice date is
			// skipped.
			if (!isSalesOrderCharge(charge, charges) || (charge.getStartDate() != null && charge.getStartDate().after(invoiceHeader.getInvoiceDate()))) {
				continue;
			}
			double amount = chargeAmount(charge, salesAmount);
			// The sign decides which generator bills a charge. Below 0 bills here, above 0 bills
			// in the subclass, and 0 bills in neither.
			if (!isOfThisKind(amount)) {
				continue;
			}
			SpecialCharge specialCharge = charge.getSpecialCharge();
			String description = specialCharge.getDescription() != null ? specialCharge.getDescription()
					: getInvLineDescription(customer.getLanguage(), invoiceEntities.getPlantLanguage());
			InvoiceLineVarious line = createVariousInvoiceLine(invoiceHeader, specialCharge.getCode(), description, amount, 1, true,
					specialCharge.getTaxGroup(), null, null, amount, null, null, invoiceHeader.getInvoiceBusinessUnit().getID(), salesAmount, 0);
			line.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
			custInvGen.writeDebugMessage(3, "Sales order charge " + specialCharge.getCode() + " over " + salesAmount + ": " + line.getAmount());
		}
	}

	/** Whether the amount of a charge is one this generator bills: a discount is below 0. */
	protected boolean isOfThisKind(double amount) {
		return amount < 0;
	}

	/**
	 * The fixed amount of the charge, or its percentage of the sales amount kept within its
	 * minimum and maximum (when given).
	 */
	private static double chargeAmount(CustomerSpecialCharge charge, double salesAmount) {
		// A fixed amount ignores the sales amount and the minimum and maximum.
		if (charge.isFixedAmount()) {
			return charge.getNewAmount();
		}
		// For example, 1000 × -5 / 100 = -50. A minimum of -75 raises it to -75. The limits
		// compare by size, so they work for negative discounts, and a limit of 0 means none.
		double amount = salesAmount * charge.getNewPercentage() / 100;
		if (charge.getMinimumAmount() != 0 && Math.abs(amount) < Math.abs(charge.getMinimumAmount())) {
			amount = charge.getMinimumAmount();
		}
		if (charge.getMaximumAmount() != 0 && Math.abs(amount) > Math.abs(charge.getMaximumAmount())) {
			amount = charge.getMaximumAmount();
		}
		return amount;
	}

	private static boolean isSalesOrderCharge(CustomerSpecialCharge charge, List<SpecialCharge> charges) {
		if (charge.getSpecialCharge() == null) {
			return false;
		}
		for (SpecialCharge specialCharge : charges) {
			if (specialCharge.getID() == charge.getSpecialCharge().getID()) {
				return true;
			}
		}
		return false;
	}
}
