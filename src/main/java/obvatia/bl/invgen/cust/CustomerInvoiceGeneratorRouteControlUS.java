/*
 * Builds the invoice of a customer at one stop of a route control, dated by the global invoice
 * date rather than bounded by a period. createInvoiceHeaderObject first puts the distinct dates of
 * the customer's delivery notes into the parameters, then builds the header with the direct
 * frequency. doGenerateInvoiceLines runs the direct line generators on that header, and
 * saveInvoiceHeaderAndLines saves it without splitting. collect works from the global invoice date
 * and never reads invoiceHeader, so it can serve collections asked for before the header exists.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.comparator.ComparatorPLPC;
import obvatia.bl.invgen.line.InvoiceLineAutoReplace;
import obvatia.bl.invgen.line.InvoiceLineCashDelay;
import obvatia.bl.invgen.line.InvoiceLineEasyCare;
import obvatia.bl.invgen.line.InvoiceLineFinanceCharge;
import obvatia.bl.invgen.line.InvoiceLineLease;
import obvatia.bl.invgen.line.InvoiceLineMiscellaneous;
import obvatia.bl.invgen.line.InvoiceLineReplace;
import obvatia.bl.invgen.line.InvoiceLineStatementFee;
import obvatia.bl.invgen.line.InvoiceLineStockCharge;
import obvatia.bl.invgen.line.InvoiceLineTaxes;
import obvatia.bl.invgen.line.rent.InvoiceLineRentalChargeForLostGarments;
import obvatia.bl.invgen.line.wash.InvoiceLineWashPerWearer;
import obvatia.dal.billing.IPDMiscellaneousCharge;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The invoice of a customer visited at a stop of a route control, as the US invoices them on the
 * driving date: the deliveries not invoiced yet (also of other route controls), replacements,
 * insurance, lost garments, wash per wearer, lease, stock, miscellaneous, finance and cash delay
 * charges, the statement fee and taxes. A sample invoice stays virtual.
 */
@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorRouteControlUS extends CustomerInvoiceGeneratorRouteControlParent {

	/**
	 * Read by collect for the MISCLINES case.
	 */
	protected IPDMiscellaneousCharge pdMiscellaneousCharge;

	/**
	 * Has no inactivity check, unlike the periodical generator; it loads the customer's invoice
	 * data and always returns true.
	 */
	@Override
	protected boolean validateCustomerAndLogInfo(RouteStop po, Customer customer, Date invoiceDate) throws ServerArchipelException {
		pdCustomer.loadCustomerInfoForInvoice(customer);
		customer.setAllSpecialCharges(pdCustomerSpecialCharge.loadAll(customer.getID()));
		customer.setInvoiceComment(pdCustomerBillingComment.loadInvoiceComment(customer.getID()));
		writeMessageLOG("Process Route Stop " + po.getStopNumber() + ", Customer " + customer.getNumber());
		return true;
	}

	/**
	 * Delivery dates go into the parameters before the header creator is called, so the creator
	 * receives them with the parameters.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected InvoiceHeader createInvoiceHeaderObject(InvoiceParametersForCustomerDTO parameters, Customer customer,
			InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException {
		// Distinct dates of the notes that collect returns for DELIVERYNOTE, which are fetched by
		// the invoice date, not by a period.
		parameters.setDeliveryDates(getDistinctDeliveryDates(getInitialCollection(CustomerCollection.DELIVERYNOTE)));
		// Uses the direct frequency of the invoice entities instead of the customer's own; the
		// invoice type is then fixed at 1, as in the sales order generator.
		invoiceHeader = invoiceHeaderCreator.createInvoiceHeaderObject(this, customer, parameters, getInvoiceEntities().getDirectInvoiceFrequency());
		invoiceHeader.setInvoiceType(1);
		ArrayList<?> costCenters = getInitialCollection(CustomerCollection.COSTCENTERS);
		// A cost center already set by the header creator is kept; otherwise the first of the
		// customer's cost centers is used, and with none the header stays without one.
		if (invoiceHeader.getCostCenter() == null && !costCenters.isEmpty()) {
			invoiceHeader.setCostCenter((CostCenter) costCenters.get(0));
		}
		// Sample invoices take status key "2", the key the periodical generator always uses; all
		// other invoices take "1".
		invoiceHeader.setStatus(getInvoiceEntities().getStatusInvoice().get(parameters.isSampleInvoice() ? "2" : "1"));
		return invoiceHeader;
	}

	/**
	 * Direct generators run in this fixed order on one header, with taxes after all the charge
	 * generators.
	 */
	@Override
	protected void doGenerateInvoiceLines(RouteStop po) throws ServerArchipelException {
		Main.getBean(InvoiceLineAutoReplace.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineReplace.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineEasyCare.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineRentalChargeForLostGarments.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineWashPerWearer.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineLease.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineStockCharge.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineMiscellaneous.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineFinanceCharge.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineCashDelay.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineStatementFee.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineTaxes.class).doGenerateDirectLines(invoiceHeader);
	}

	/**
	 * No split: the creator returns one invoice or null, and a null result is only logged and
	 * returned.
	 */
	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO parameters)
			throws ServerArchipelException {
		InvoiceHeader created = Main.getBean(InvoiceHeaderAndLinesCreator.class).createInvoiceNoSplit(this, parameters, invoiceHeader, false);
		if (created == null) {
			writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer().getNumber() + ": nothing to invoice");
		}
		return created;
	}

	/**
	 * Shows the invoice number when it is above 0, else the header ID; for example, number 0 and
	 * ID 57 logs 57.
	 */
	@Override
	protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader, ProcessedCustomerCollections processedInvoiceEntities)
			throws ServerArchipelException {
		writeMessageLOG("\t\tCustomer " + invoiceHeader.getCustomer().getNumber() + ": " + (getParam().isSampleInvoice() ? "sample invoice" : "invoice ")
				+ (invoiceHeader.getInvoiceNumber() > 0 ? invoiceHeader.getInvoiceNumber() : invoiceHeader.getID()) + ", "
				+ processedInvoiceEntities.getProcessedDeliveryNotes().size() + " delivery notes");
	}

	/**
	 * No credit invoice is made; not-charged lines are only counted into a debug message.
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
	 * Every case uses the global invoice date. MISCLINES passes frequency 0 and no period start,
	 * and names not listed give null.
	 */
	@Override
	protected Collection<?> collect(CustomerCollection name) throws ServerArchipelException {
		InvoiceParametersForCustomerDTO param = getParam();
		Customer customer = param.getCustomer();
		Date invoiceDate = getGlobalParam().getInvoiceDate();
		switch (name) {
		case PLPC:
			ArrayList<ProductListPerCustomer> plpcs = pdProductListPerCustomer.getPLPCToInvoice(customer, invoiceDate,
					getInvoiceEntities().getPlantLanguage().getID());
			Collections.sort(plpcs, new ComparatorPLPC());
			return plpcs;
		case DELIVERYNOTE:
			// Delegates to getDeliveryNotes with the parameters, the customer and the invoice
			// date.
			return getDeliveryNotes(param, customer, invoiceDate);
		case COSTCENTERS:
			return pdCostCenter.getInfoCollection(customer.getID());
		case WEIGHINGCATEGORYPERCUSTOMER:
			return pdWeighingCategoryPerCustomer.getWCPCToInvoice(customer, invoiceDate);
		case MISCLINES:
			return pdMiscellaneousCharge.getNotInvoicedLines(customer.getID(), 0, session.getCurrentBusinessUnit().getPlant().getID(), invoiceDate);
		default:
			return null;
		}
	}
}
