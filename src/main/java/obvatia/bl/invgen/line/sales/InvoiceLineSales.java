package obvatia.bl.invgen.line.sales;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineEmblem;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.bl.invgen.line.DTODirectLineGeneration;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Sales lines (line type 5) of the sales notes, credit notes and sales orders of the customer: a
 * line per work order line (and per emblem issued on it) at its sales price and discount; the
 * filled quantity is billed, the returned quantity of a credit note (origin 7) credited. The work
 * orders billed are kept to be marked invoiced.
 */
@Service
@Scope("prototype")
public class InvoiceLineSales extends AbstractInvoiceLineGenerator {

	private static final int ORIGIN_CREDIT_NOTE = 7;

	InvoiceLineSales() {
		super(5, 0);
	}

	/**
	 * The sales lines of the sales and credit notes of a direct invoice.
	 */
	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		DTODirectLineGeneration dto = prepareDirectLineGeneration(invoiceHeader);
		if (dto.isDirectLineGenerationResult()) {
			createSalesLines(invoiceHeader, dto.getSalesAndCreditNotesLines());
		}
	}

	/**
	 * The sales lines of the sales and credit notes of the invoice, else of its sales orders.
	 */
	public void doGenerateDirectLinesEU(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		if (!isInvoiceLineTypeDefined(invoiceLineType)) {
			custInvGen.writeDebugMessage(2, "Invoice line type " + invoiceLineType + " not defined: no sales lines");
			return;
		}
		// Work order lines for sales come first; the sales and credit note lines are read only
		// when there are none, so the two collections are never billed together.
		List<?> lines = custInvGen.getInitialCollection(CustomerCollection.WORKORDERSFORSALES);
		if (lines.isEmpty()) {
			lines = custInvGen.getInitialCollection(CustomerCollection.SALES_CREDIT_NOTELINES);
		}
		createSalesLines(invoiceHeader, lines);
	}

	private void createSalesLines(InvoiceHeader invoiceHeader, List<?> workOrderLines) throws ServerArchipelException {
		// A null or empty list adds no line and marks no work order invoiced.
		if (workOrderLines == null || workOrderLines.isEmpty()) {
			return;
		}
		custInvGen.writeDebugMessage(2, "Create SALES lines: " + workOrderLines.size() + " work order lines");
		for (Object o : workOrderLines) {
			WorkOrderLine wol = (WorkOrderLine) o;
			WorkOrder wo = wol.getWorkOrder();
			// A credit note work order (origin 7) credits its returned quantity as a negative
			// quantity; any other origin bills its filled quantity. For example, 3 returned gives
			// -3.
			int sign = wo.getOrigin() == ORIGIN_CREDIT_NOTE ? -1 : 1;
			int quantity = sign < 0 ? wol.getQuantityReturned() : wol.getQuantityFilled();
			// A line with nothing to bill or credit is skipped and does not mark its work order
			// invoiced.
			if (quantity == 0) {
				continue;
			}
			createSalesLine(invoiceHeader, wo, wol.getProduct(), wol.getSizeDefinition(), wol.getFinishingMethod(), null, null, sign * quantity,
					wol.getSalesPrice(), wol.getDiscount());
			// Emblems are billed only on positive lines, so a credit note never credits them. An
			// emblem with nothing issued or without a template line is skipped.
			if (sign > 0 && wol.getAllEmblems() != null) {
				for (WorkOrderLineEmblem emblem : wol.getAllEmblems()) {
					EmblemTemplateLine templateLine = emblem.getEmblemTemplateLine();
					if (emblem.getQtyIssued() != 0 && templateLine != null) {
						createSalesLine(invoiceHeader, wo, templateLine.getProduct(), templateLine.getSizeDefinition(), null,
								templateLine.getEmblemTemplate() != null ? templateLine.getEmblemTemplate().getCode() : null, templateLine.getDescription(),
								emblem.getQtyIssued(), emblem.getSalesPrice(), wol.getDiscount());
					}
				}
			}
			// Runs once per billed line; addInvoicedWorkOrder keeps a single entry per work order
			// ID.
			addInvoicedWorkOrder(wo);
		}
	}

	/**
	 * A sales line at the price less the discount (net price shown when the setting says so);
	 * the price factor of the finishing method divides the amount when above 1.
	 */
	private void createSalesLine(InvoiceHeader invoiceHeader, WorkOrder wo, Product product, SizeDefinition sizeDefinition,
			FinishingMethod finishingMethod, String code, String description, int quantity, double salesPrice, double discount)
			throws ServerArchipelException {
		Customer customer = invoiceHeader.getCustomer();
		if (product != null) {
			invoiceLineUtilityBean.updateStrDescription(product, customer.getLanguage(), invoiceEntities);
		}
		if (sizeDefinition != null) {
			invoiceLineUtilityBean.updateStrDescription(sizeDefinition, customer.getLanguage(), invoiceEntities);
		}
		double price = salesPrice;
		double lineDiscount = discount;
		if (settingsAndModules.isNETPRICEONINVOICE()) {
			// The net price already holds the discount, so the discount is set to 0 to keep it
			// from being taken twice.
			price = getNETPrice(salesPrice, discount, invoiceHeader.getCurrency().getDecimals());
			lineDiscount = 0;
		}
		// For example, 4 × 12.50 × (100 − 10) / 100 = 45.00.
		double notRoundedAmount = quantity * price * (100 - lineDiscount) / 100;
		// A factor of 1 or less leaves the amount as it is; a factor of 2 halves 45.00 to 22.50.
		if (finishingMethod != null && finishingMethod.getPriceFactor() > 1) {
			notRoundedAmount /= finishingMethod.getPriceFactor();
		}
		// The business unit of the work order, else that of the invoice.
		long processBU = wo.getBusinessUnit() != null ? wo.getBusinessUnit().getID() : invoiceHeader.getInvoiceBusinessUnit().getID();
		InvoiceLineProduct line = createProductInvoiceLine(invoiceHeader, product, sizeDefinition, finishingMethod, code, description, 0, 0, price,
				lineDiscount, quantity, quantity, 0L, notRoundedAmount, processBU, 0L, "", null, 0, 0d);
		// Takes the next number from the counter the invoice entities share, so numbers stay
		// consecutive across the generators using it.
		line.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
		line.setPnReference(String.valueOf(wo.getWorkOrderNumber()));
		invoiceLineUtilityBean.addSpecialChargesToInvLine(line, invoiceEntities.getInvLineTypeCustSpecCharges(customer).get(invoiceLineType),
				invoiceEntities.getCustSpecChargeAmounts(customer), settingsAndModules.isSettlementActive());
		custInvGen.writeDebugMessage(3, "Work order " + wo.getWorkOrderNumber() + ": " + line.getCode() + ", QTY=" + quantity + ", price=" + price
				+ ", discount=" + lineDiscount + ", amount=" + line.getAmount());
	}

	@SuppressWarnings("unchecked")
	private void addInvoicedWorkOrder(WorkOrder wo) {
		ArrayList<Object> invoiced = invoiceEntities.getProcessedInvoiceEntities().getSalesAndCreditNotesInvoiced();
		for (Object o : invoiced) {
			// Matched by ID, so two instances of the same work order are kept once.
			if (((WorkOrder) o).getID() == wo.getID()) {
				return;
			}
		}
		invoiced.add(wo);
	}
}
