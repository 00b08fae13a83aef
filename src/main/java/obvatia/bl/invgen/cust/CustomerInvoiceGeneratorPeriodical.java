/*
 * Builds a customer's periodical invoice. validateCustomerAndLogInfo loads the customer's invoice
 * data and skips customers that went inactive before the period start. createInvoiceHeaderObject
 * builds the header with the customer's own invoice frequency and stores it in the shared
 * invoiceHeader field. doGenerateInvoiceLines runs the periodical line generators on that header,
 * and saveInvoiceHeaderAndLines hands it to a creator that may split it, returning the first
 * invoice. collect supplies the per-customer collections bounded by the header's start and end
 * dates, so it needs invoiceHeader to be set first.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.comparator.ComparatorPLPC;
import obvatia.bl.invgen.line.InvoiceLineEmblemRent;
import obvatia.bl.invgen.line.InvoiceLineFinanceCharge;
import obvatia.bl.invgen.line.InvoiceLineLease;
import obvatia.bl.invgen.line.InvoiceLineMiscellaneous;
import obvatia.bl.invgen.line.InvoiceLineSoilClean_Weighing;
import obvatia.bl.invgen.line.InvoiceLineStockCharge;
import obvatia.bl.invgen.line.InvoiceLineTaxes;
import obvatia.bl.invgen.line.rent.InvoiceLineRentPeriodical;
import obvatia.bl.invgen.line.serviceevent.InvoiceLineServiceEventChargeRQA;
import obvatia.bl.invgen.line.wash.InvoiceLineWashGenerator;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.dal.billing.IPDFinanceCharge;
import obvatia.dal.billing.IPDMiscellaneousCharge;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The periodical invoice of a customer over the period of its invoice frequency: rent, emblem
 * rent, wash, soil and clean weights, lease, stock charges, service events, miscellaneous and
 * finance charges and taxes. The invoice is virtual until it is finalized.
 */
@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorPeriodical extends AbstractCustomerInvoiceGenerator<Customer> {

	/**
	 * Read by collect for the MISCLINES case.
	 */
	protected IPDMiscellaneousCharge pdMiscellaneousCharge;
	/**
	 * Read by collect for FINANCECHARGES, which asks for the customer's outstanding finance
	 * charges with the flag false and no period.
	 */
	protected IPDFinanceCharge pdFinanceCharge;

	/**
	 * Returns false, so no invoice is made, when the customer went inactive strictly before the
	 * start. The start is the parameters' start date, or the invoice date when that is null.
	 * Example: inactive on the 10th with a start on the 1st still invoices; inactive on the 31st
	 * of the previous month with a start on the 1st does not.
	 */
	@Override
	protected boolean validateCustomerAndLogInfo(Customer po, Customer customer, Date invoiceDate) throws ServerArchipelException {
		// Runs before the check below, so it also runs for customers who then get no invoice.
		pdCustomer.loadCustomerInfoForInvoice(customer);
		Date startDate = getParam().getStartDate() != null ? getParam().getStartDate() : invoiceDate;
		// A null inactive date counts as active, and a null start (both dates null) also skips the
		// check.
		if (customer.getDateInactive() != null && startDate != null && customer.getDateInactive().before(startDate)) {
			writeWarningLOG("\t\tCustomer " + customer.getNumber() + ": inactive since " + customer.getDateInactive() + ", no invoice");
			return false;
		}
		// Special charges and the invoice comment are loaded only for customers that pass the
		// inactivity check.
		customer.setAllSpecialCharges(pdCustomerSpecialCharge.loadAll(customer.getID()));
		customer.setInvoiceComment(pdCustomerBillingComment.loadInvoiceComment(customer.getID()));
		writeMessageLOG("Customer " + customer.getNumber() + " " + customer.getName());
		return true;
	}

	/**
	 * Uses the customer's own invoice frequency, while the route control, sales note and sales
	 * order generators pass getDirectInvoiceFrequency.
	 */
	@Override
	protected InvoiceHeader createInvoiceHeaderObject(InvoiceParametersForCustomerDTO parameters, Customer customer,
			InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException {
		// Stored in the field first, because collect reads this field's start and end dates in
		// every case.
		invoiceHeader = invoiceHeaderCreator.createInvoiceHeaderObject(this, customer, parameters, customer.getInvoiceFrequency());
		ArrayList<?> costCenters = getInitialCollection(CustomerCollection.COSTCENTERS);
		// A cost center already set by the header creator is kept; otherwise the first of the
		// customer's cost centers is used, and with none the header stays without one.
		if (invoiceHeader.getCostCenter() == null && !costCenters.isEmpty()) {
			invoiceHeader.setCostCenter((CostCenter) costCenters.get(0));
		}
		// Always status key "2", the key the route control generator uses only for sample
		// invoices.
		invoiceHeader.setStatus(getInvoiceEntities().getStatusInvoice().get("2"));
		return invoiceHeader;
	}

	/**
	 * Every generator adds to the same header in this fixed order, and taxes run last, after all
	 * the others.
	 */
	@Override
	protected void doGenerateInvoiceLines(Customer po) throws ServerArchipelException {
		Main.getBean(InvoiceLineRentPeriodical.class).doGeneratePeriodicalLines(invoiceHeader);
		Main.getBean(InvoiceLineEmblemRent.class).doGeneratePeriodicalLines(invoiceHeader);
		Main.getBean(InvoiceLineWashGenerator.class).doGenerateWashPeriodicalLines(invoiceHeader);
		// The weighing generator runs twice, first with false and then with true, one pass for
		// each value of its flag.
		Main.getBean(InvoiceLineSoilClean_Weighing.class).doGeneratePeriodicalLines(invoiceHeader, false);
		Main.getBean(InvoiceLineSoilClean_Weighing.class).doGeneratePeriodicalLines(invoiceHeader, true);
		Main.getBean(InvoiceLineLease.class).doGeneratePeriodicalLines(invoiceHeader);
		Main.getBean(InvoiceLineStockCharge.class).doGeneratePeriodicalLines(invoiceHeader);
		Main.getBean(InvoiceLineServiceEventChargeRQA.class).doGeneratePeriodicalLines(invoiceHeader);
		Main.getBean(InvoiceLineMiscellaneous.class).doGeneratePeriodicalLines(invoiceHeader);
		Main.getBean(InvoiceLineFinanceCharge.class).doGeneratePeriodicalLines(invoiceHeader);
		Main.getBean(InvoiceLineTaxes.class).doGenerateDirectLines(invoiceHeader);
	}

	/**
	 * The creator may split the header into several invoices; only the first is returned. An empty
	 * result is logged as not invoiced and gives null.
	 */
	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO parameters)
			throws ServerArchipelException {
		ArrayList<InvoiceHeader> invoices = Main.getBean(InvoiceHeaderAndLinesCreator.class).createAndSplitInvoice(this, parameters, invoiceHeader, false);
		if (invoices.isEmpty()) {
			logNotInvoiced("nothing to invoice");
			return null;
		}
		return invoices.get(0);
	}

	/**
	 * Writes the customer of the invoice to the log of customers not invoiced, with the reason.
	 */
	protected void logNotInvoiced(String reason) throws ServerArchipelException {
		// Reads the customer from invoiceHeader, so the header must exist.
		Customer customer = invoiceHeader.getCustomer();
		// Without a parent generator nothing is recorded.
		if (getParentInvoiceGenerator() != null) {
			// One semicolon-separated row holding number, name, last invoice date and reason; the
			// parent's not-invoiced counter goes up by one for each call.
			addToLog(getParentInvoiceGenerator().logNotInvoicedCustomers,
					customer.getNumber() + ";" + customer.getName() + ";" + pdCustomer.getLastInvoiceDate(customer.getID()) + ";" + reason, 3);
			getParentInvoiceGenerator().incrementNoOfNotInvoicedCustomers();
		}
	}

	/**
	 * Only writes a debug summary: the counts of delivery notes, miscellaneous lines and finance
	 * charges taken by the invoice.
	 */
	@Override
	protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader, ProcessedCustomerCollections processedInvoiceEntities)
			throws ServerArchipelException {
		writeDebugMessage(2, "Invoiced: " + processedInvoiceEntities.getProcessedDeliveryNotes().size() + " delivery notes, "
				+ processedInvoiceEntities.getMiscLines().size() + " miscellaneous charges, " + processedInvoiceEntities.getFinanceCharges().size()
				+ " finance charges");
	}

	/**
	 * No credit invoice is made; lines recorded as not charged are only counted into a debug
	 * message.
	 */
	@Override
	protected void createAnOtherInvoiceHeader_for_CREDIT_LOSS() throws ServerArchipelException {
		int notCharged = getInvoiceEntities().getProcessedInvoiceEntities().getNotChargedInvoiceLineCollection().size();
		if (notCharged > 0) {
			writeDebugMessage(2, notCharged + " losses recorded without charge, no credit invoice");
		}
	}

	@Override
	protected void resetInvoiceEntities() {
		getInvoiceEntities().resetInvoiceEntitiesForCustomer();
	}

	/**
	 * Takes the client delivery notes with special charges into the processed ones of the invoice
	 * and into the list given, once each.
	 */
	public void fillCDNForCustomerSpecialCharge(ArrayList<?> cdnHeaders, ArrayList<ClientDeliveryNote> cdnWithSpecialCharges) {
		// A null list leaves both target lists unchanged.
		if (cdnHeaders == null) {
			return;
		}
		for (Object o : cdnHeaders) {
			// Each element must be a ClientDeliveryNote, or the cast throws ClassCastException.
			ClientDeliveryNote cdn = (ClientDeliveryNote) o;
			// contains uses the note's equals, so a note already in the list is not added a second
			// time.
			if (!cdnWithSpecialCharges.contains(cdn)) {
				cdnWithSpecialCharges.add(cdn);
			}
			ArrayList processed = getInvoiceEntities().getProcessedInvoiceEntities().getProcessedCDNSPCharges();
			if (!processed.contains(cdn)) {
				processed.add(cdn);
			}
		}
	}

	/**
	 * The header dates are read before the switch, so invoiceHeader must be set for every name,
	 * COSTCENTERS included. Names not listed give null.
	 */
	@Override
	protected Collection<?> collect(CustomerCollection name) throws ServerArchipelException {
		InvoiceParametersForCustomerDTO param = getParam();
		Customer customer = param.getCustomer();
		Date startDate = invoiceHeader.getStartDate();
		Date endDate = invoiceHeader.getEndDate();
		switch (name) {
		case PLPC:
			// Product list lines valid up to the period end, in the plant language, sorted with
			// ComparatorPLPC.
			ArrayList<ProductListPerCustomer> plpcs = pdProductListPerCustomer.getPLPCToInvoice(customer, endDate,
					getInvoiceEntities().getPlantLanguage().getID());
			Collections.sort(plpcs, new ComparatorPLPC());
			return plpcs;
		case DELIVERYNOTE:
			// Notes up to the period end in any of the known packing note statuses, for the
			// header's invoicing business unit; -1 and the flags are passed as they stand.
			return pdPackingNote.getNotInvoicedNotesAlsoFromOtherRC(customer.getID(), new ArrayList<>(getInvoiceEntities().getStatusPackingNote().values()),
					invoiceHeader.getInvoiceBusinessUnit().getID(), -1, endDate, false, false, true, true);
		case COSTCENTERS:
			return pdCostCenter.getInfoCollection(customer.getID());
		case COSTCENTERGROUPS:
			return pdCostCenterGroup.getInfoCollection(customer.getID());
		case WEIGHINGCATEGORYPERCUSTOMER:
			return pdWeighingCategoryPerCustomer.getWCPCToInvoice(customer, endDate);
		case MISCLINES:
			// Frequency number 0 when the header has no frequency; bounded by the period start and
			// end.
			return pdMiscellaneousCharge.getNotInvoicedLines(customer.getID(),
					invoiceHeader.getInvoiceFrequency() != null ? invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber() : 0,
					session.getCurrentBusinessUnit().getPlant().getID(), startDate, endDate);
		case FINANCECHARGES:
			return pdFinanceCharge.getOutstandingFinanceChargesForCustomer(customer.getID(), false);
		case SQMAX:
			return pdSQMaxItemInCirculation.getLinesToInvoiceForCustomer(session.getCurrentBusinessUnit().getPlant().getID(), customer.getID(),
					endDate, startDate);
		default:
			return null;
		}
	}
}
