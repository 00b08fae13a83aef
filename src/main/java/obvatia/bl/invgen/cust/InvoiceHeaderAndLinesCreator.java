package obvatia.bl.invgen.cust;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.FinanceCharge;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineTax;
import obvatia.bl.billing.MiscellaneousCharge;
import obvatia.bl.billing.NotChargedInvoiceLine;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.DTOGarmentSalesHistory;
import obvatia.bl.invgen.AbstractInvoiceGenerator;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.comparator.ComparatorInvoiceLine;
import obvatia.dal.billing.IPDFinanceCharge;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDMiscellaneousCharge;
import obvatia.dal.billing.IPDNotChargedInvoiceLine;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Completes and saves the invoices a customer generator made: drops empty lines, sorts and numbers
 * the lines, logs the lines without price, totals the amounts and taxes, gives an invoiced (not a
 * virtual) invoice its number, saves header and lines and marks what the invoice charged
 * (delivery note lines, miscellaneous and finance charges, sales order lines, losses not charged).
 */
@Service
@Scope("prototype")
public class InvoiceHeaderAndLinesCreator implements MethodObject {

	private IPDInvoiceHeader pdInvoiceHeader;
	private IPDPackingNoteLine pdPackingNoteLine;
	private IPDMiscellaneousCharge pdMiscellaneousCharge;
	private IPDFinanceCharge pdFinanceCharge;
	private IPDNotChargedInvoiceLine pdNotChargedInvoiceLine;

	/**
	 * Saves the invoice, split into one invoice per cost center when the customer splits its
	 * invoices (split setting 1); with onlyCalculate nothing is saved.
	 *
	 * @return the invoices saved (or calculated), empty when all were empty
	 */
	public ArrayList<InvoiceHeader> createAndSplitInvoice(AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceParametersForCustomerDTO params,
			InvoiceHeader invoiceHeader, boolean onlyCalculate) throws ServerArchipelException {
		ArrayList<InvoiceHeader> invoices = new ArrayList<>();
		for (InvoiceHeader part : split(invoiceHeader)) {
			InvoiceHeader created = createInvoice(custInvGen, part, onlyCalculate);
			if (created != null) {
				invoices.add(created);
			}
		}
		if (!invoices.isEmpty() && !onlyCalculate) {
			updateInvoicedRecords(custInvGen, params, partOf(invoices, invoiceHeader.getCostCenter(), invoices.get(0)), invoices);
		}
		return invoices;
	}

	/**
	 * Saves the invoice as it is; with onlyCalculate nothing is saved.
	 *
	 * @return the invoice, null when it has no lines left
	 */
	public InvoiceHeader createInvoiceNoSplit(AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceParametersForCustomerDTO params,
			InvoiceHeader invoiceHeader, boolean onlyCalculate) throws ServerArchipelException {
		InvoiceHeader created = createInvoice(custInvGen, invoiceHeader, onlyCalculate);
		if (created != null && !onlyCalculate) {
			updateInvoicedRecords(custInvGen, params, created, List.of(created));
		}
		return created;
	}

	/**
	 * The invoice per cost center of its lines (their first cost center, else the one of the
	 * header) when the customer splits its invoices, else the invoice itself.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<InvoiceHeader> split(InvoiceHeader invoiceHeader) {
		ArrayList<InvoiceHeader> parts = new ArrayList<>();
		if (invoiceHeader.getCustomer() == null || invoiceHeader.getCustomer().getSplitInvoices() != 1 || invoiceHeader.getInvoiceLines() == null) {
			parts.add(invoiceHeader);
			return parts;
		}
		Map<Long, ArrayList<InvoiceLine>> linesPerCostCenter = new LinkedHashMap<>();
		Map<Long, CostCenter> costCenters = new LinkedHashMap<>();
		for (Object o : invoiceHeader.getInvoiceLines()) {
			InvoiceLine line = (InvoiceLine) o;
			CostCenter cc = invoiceHeader.getCostCenter();
			if (line.getAllCostCenterInvoiceLines() != null && !line.getAllCostCenterInvoiceLines().isEmpty()) {
				cc = ((CostCenterInvoiceLine) line.getAllCostCenterInvoiceLines().get(0)).getCostCenter();
			}
			long key = cc != null ? cc.getID() : -1L;
			costCenters.putIfAbsent(key, cc);
			linesPerCostCenter.computeIfAbsent(key, k -> new ArrayList<>()).add(line);
		}
		if (linesPerCostCenter.size() < 2) {
			parts.add(invoiceHeader);
			return parts;
		}
		for (Map.Entry<Long, ArrayList<InvoiceLine>> entry : linesPerCostCenter.entrySet()) {
			InvoiceHeader part = copyHeader(invoiceHeader);
			part.setCostCenter(costCenters.get(entry.getKey()));
			for (InvoiceLine line : entry.getValue()) {
				line.setInvoiceHeader(part);
			}
			part.setInvoiceLines(entry.getValue());
			parts.add(part);
		}
		return parts;
	}

	private static InvoiceHeader copyHeader(InvoiceHeader from) {
		InvoiceHeader to = new InvoiceHeader();
		to.setInvoiceNumber(from.getInvoiceNumber());
		to.setInvoiceDate(from.getInvoiceDate());
		to.setStartDate(from.getStartDate());
		to.setEndDate(from.getEndDate());
		to.setStartWeek(from.getStartWeek());
		to.setStartMonth(from.getStartMonth());
		to.setStartYear(from.getStartYear());
		to.setEndWeek(from.getEndWeek());
		to.setEndMonth(from.getEndMonth());
		to.setEndYear(from.getEndYear());
		to.setNextPeriodStartDate(from.getNextPeriodStartDate());
		to.setNextPeriodEndDate(from.getNextPeriodEndDate());
		to.setCustomer(from.getCustomer());
		to.setBillToCustomer(from.getBillToCustomer());
		to.setDebtor(from.getDebtor());
		to.setAddress(from.getAddress());
		to.setDeliveryAddress(from.getDeliveryAddress());
		to.setContactPerson(from.getContactPerson());
		to.setInvoiceBusinessUnit(from.getInvoiceBusinessUnit());
		to.setCurrency(from.getCurrency());
		to.setInvoiceFrequency(from.getInvoiceFrequency());
		to.setStatus(from.getStatus());
		to.setDocumentType(from.getDocumentType());
		to.setInvoiceType(from.getInvoiceType());
		to.setEDIMethod(from.getEDIMethod());
		to.setPaymentTermsDueDate(from.getPaymentTermsDueDate());
		to.setPaymentDiscount(from.getPaymentDiscount());
		to.setPaymentDiscountDays(from.getPaymentDiscountDays());
		to.setRequisitionNumber(from.getRequisitionNumber());
		to.setAccountingString(from.getAccountingString());
		to.setInvoiceComments(from.getInvoiceComments());
		to.setRouteControl(from.getRouteControl());
		to.setStop(from.getStop());
		to.setRouteStop(from.getRouteStop());
		to.setContainResidentialService(from.getContainResidentialService());
		to.setInvoiceHeaderClient(from.getInvoiceHeaderClient());
		return to;
	}

	/**
	 * Completes and saves one invoice.
	 */
	private InvoiceHeader createInvoice(AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceHeader ih, boolean onlyCalculate)
			throws ServerArchipelException {
		if (ih.getInvoiceLines() == null) {
			return null;
		}
		boolean keepZeroLines = custInvGen.getSettingOrModule().isZeroLines() || ih.getDocumentType() == 4 || ih.getDocumentType() == 5;
		for (Iterator<?> it = ih.getInvoiceLines().iterator(); it.hasNext();) {
			InvoiceLine line = (InvoiceLine) it.next();
			if (!keepZeroLines && line.getBilledQty() == 0 && line.getAmount() == 0 && line.getPrice() != -999) {
				it.remove();
			}
		}
		if (ih.getInvoiceLines().isEmpty()) {
			return null;
		}
		InvoiceEntities invoiceEntities = custInvGen.getInvoiceEntities();
		ArrayList<InvoiceLine> lines = new ArrayList<>();
		for (Object o : ih.getInvoiceLines()) {
			lines.add((InvoiceLine) o);
		}
		lines.sort(new ComparatorInvoiceLine(invoiceEntities));
		int lineNumber = 0;
		AbstractInvoiceGenerator<?> parent = custInvGen.getParentInvoiceGenerator();
		for (InvoiceLine line : lines) {
			line.setInvoiceHeader(ih);
			line.setLineNumber(++lineNumber);
			if (line.getPrice() == -999) {
				if (parent != null) {
					parent.addMissingPrice(ih, line);
				} else {
					custInvGen.writeWarningLOG("No price for " + line.getCode() + " " + line.getDescription());
				}
			}
		}
		invoiceEntities.setLastLineNumber(lineNumber);
		ih.setInvoiceLines(lines);
		setTotals(ih);
		if (onlyCalculate) {
			return ih;
		}
		Status invoiced = invoiceEntities.getStatusInvoice().get("1");
		if (ih.getInvoiceNumber() <= 0 && ih.getStatus() != null && invoiced != null && ih.getStatus().getID() == invoiced.getID()) {
			ih.setInvoiceNumber(pdInvoiceHeader.getSequenceNextVal("SEQ_INVOICENUMBER"));
		}
		pdInvoiceHeader.create(ih);
		if (parent != null) {
			parent.addGeneratedInvoice(ih);
		}
		custInvGen.writeMessageLOG("Invoice " + (ih.getInvoiceNumber() > 0 ? ih.getInvoiceNumber() : ih.getID()) + ", customer "
				+ ih.getCustomer().getNumber() + ", " + lines.size() + " lines, amount " + ih.getTotalAmountExclVAT());
		return ih;
	}

	/**
	 * The total of the extended lines, rounded to the invoice decimals of the currency, and the
	 * amount to pay: total plus the taxes of the lines less what was billed before.
	 */
	private static void setTotals(InvoiceHeader ih) {
		double total = 0, taxes = 0;
		for (Object o : ih.getInvoiceLines()) {
			InvoiceLine line = (InvoiceLine) o;
			if (!line.isExtend()) {
				continue;
			}
			total += line.getAmount();
			if (line.getInvoiceLineTaxes() != null) {
				for (InvoiceLineTax tax : line.getInvoiceLineTaxes()) {
					taxes += tax.getAmount();
				}
			}
		}
		int decimals = ih.getCurrency() != null ? ih.getCurrency().getInvoiceAmountDecimals() : 2;
		ih.setTotalAmountExclVAT(ABSNumberUtils.round(total, decimals));
		ih.setPayThisAmount(ABSNumberUtils.round(total + taxes - ih.getPreBilledAmount(), decimals));
	}

	/**
	 * The invoice of the parts that has the cost center, else the other invoice.
	 */
	private static InvoiceHeader partOf(List<InvoiceHeader> parts, CostCenter cc, InvoiceHeader other) {
		for (InvoiceHeader part : parts) {
			if (cc != null && part.getCostCenter() != null && part.getCostCenter().getID() == cc.getID()) {
				return part;
			}
		}
		return other;
	}

	/**
	 * Links what the invoices charged to the part of its cost center (a delivery note by the one of
	 * its distribution point), else to ih: the lines of the delivery notes, the miscellaneous and
	 * finance charges, the sales order lines, and saves the losses not charged.
	 */
	@SuppressWarnings("unchecked")
	private void updateInvoicedRecords(AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceParametersForCustomerDTO params, InvoiceHeader ih,
			List<InvoiceHeader> parts) throws ServerArchipelException {
		ParametersCreateInvoice invoiced = getBean(ParametersCreateInvoice.class);
		invoiced.setDefaultParameters(custInvGen, params);
		if (invoiced.getDeliveryNote() != null) {
			for (PackingNote pn : invoiced.getDeliveryNote()) {
				if (pn.getAllPackingNoteLines() == null) {
					continue;
				}
				for (PackingNoteLine line : pn.getAllPackingNoteLines()) {
					if (line.getInvoiceHeader() == null) {
						line.setInvoiceHeader(partOf(parts, pn.getDistributionPoint() != null ? pn.getDistributionPoint().getCostCenter() : null, ih));
						pdPackingNoteLine.store(line);
					}
				}
			}
		}
		if (invoiced.getMiscLines() != null && !invoiced.getMiscLines().isEmpty()) {
			for (Object mc : invoiced.getMiscLines()) {
				pdMiscellaneousCharge.setLinesToInvoiced(List.of(mc), partOf(parts, ((MiscellaneousCharge) mc).getCostCenter(), ih));
			}
		}
		if (invoiced.getFinanceCharges() != null) {
			for (Object fc : invoiced.getFinanceCharges()) {
				pdFinanceCharge.store((FinanceCharge) fc);
			}
		}
		if (invoiced.getGshForSalesOrderLinesInvoiced() != null && !invoiced.getGshForSalesOrderLinesInvoiced().isEmpty()) {
			for (DTOGarmentSalesHistory gsh : invoiced.getGshForSalesOrderLinesInvoiced()) {
				pdPackingNoteLine.setLinesToInvoicedForSalesOrder(List.of(gsh), partOf(parts, new CostCenter(gsh.getCostCenterID()), ih));
			}
		}
		for (NotChargedInvoiceLine notCharged : custInvGen.getInvoiceEntities().getProcessedInvoiceEntities().getNotChargedInvoiceLineCollection()) {
			notCharged.setInvoiceHeader(ih);
			pdNotChargedInvoiceLine.create(notCharged);
		}
	}
}
