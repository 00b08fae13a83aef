package obvatia.bl.invgen.line.rent;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineDetail;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Rent lines (type 1) made from weekly rent details that are already priced, as the rent billed
 * in advance and its credit when a customer goes over to billing in arrear: one line per price,
 * holding its details, with quantity and amount the sums of theirs.
 */
@Service
@Scope("prototype")
public class InvoiceLineRentRqa extends AbstractInvoiceLineGenerator {

	InvoiceLineRentRqa() {
		super(1, 8);
	}

	/**
	 * Adds the lines of the details of the product list line to the invoice. The cost center
	 * records are booked on the cost center given (the invoice's when null); inAdvance gives the
	 * lines subtype 7 (billed in advance), else 8 (correction).
	 */
	public void createInvoiceLines(InvoiceHeader invoiceHeader, ProductListPerCustomer plpc, List<?> invoiceLineDetails, CostCenter costCenter,
			boolean inAdvance) throws ServerArchipelException {
		if (invoiceLineDetails == null || invoiceLineDetails.isEmpty()) {
			return;
		}
		CostCenter detailCostCenter = costCenter != null ? costCenter : invoiceHeader.getCostCenter();
		// The TreeMap keeps the lines in ascending price order. Details share a line only when
		// their prices are exactly equal.
		Map<Double, ArrayList<InvoiceLineDetail>> detailsPerPrice = new TreeMap<>();
		for (Object o : invoiceLineDetails) {
			// Every element must be an InvoiceLineDetail, otherwise the cast throws a
			// ClassCastException.
			InvoiceLineDetail detail = (InvoiceLineDetail) o;
			detailsPerPrice.computeIfAbsent(detail.getPrice(), p -> new ArrayList<>()).add(detail);
		}
		for (Map.Entry<Double, ArrayList<InvoiceLineDetail>> entry : detailsPerPrice.entrySet()) {
			ArrayList reportLines = new ArrayList();
			ArrayList invoiceLines = new ArrayList();
			// Quantity and amount are the sums over the details: 2 details of 3 pieces at 4.50
			// each give 6 and 9.00.
			double quantity = 0;
			double amount = 0;
			for (InvoiceLineDetail detail : entry.getValue()) {
				quantity += detail.getQuantity();
				amount += detail.getAmount();
				ccrp.insertOrUpdateCostCenterReport(reportLines, detailCostCenter, detail.getYear(), detail.getWeek(), detail.getQuantity(),
						detail.getAmount());
				ccil.insertOrUpdateCostCenterInvoice(invoiceLines, detailCostCenter, detail.getQuantity(), detail.getAmount());
			}
			custInvGen.writeDebugMessage(4, "Rent details " + plpc.getCustomCode() + ": qty=" + quantity + ", price=" + entry.getKey() + ", amount=" + amount);
			// The details are already priced, so no discount is given and their summed amount is
			// the line amount.
			InvoiceLineProduct invLine = createProductInvoiceLine(invoiceHeader, plpc.getProduct(), plpc.getSizeDefinition(), plpc.getFinishingMethod(),
					plpc.getCustomCode(), plpc.getCustomDescription(), plpc.getBillingMethod(), plpc.getSoilCountMethod(), entry.getKey(), 0d, quantity, 0d, 0,
					amount, plpc.getProcessBU_ID(), 0, "", plpc, 0, 0);
			invLine.setInvoiceLineSubType(inAdvance ? 7L : 8L);
			// Each detail points back to its line before the line takes the list.
			for (InvoiceLineDetail detail : entry.getValue()) {
				detail.setInvoiceLine(invLine);
			}
			invLine.setAllInvoiceLineDetails(entry.getValue());
			setAllRelatedInfo(reportLines, invoiceLines, null, invLine);
		}
	}
}
