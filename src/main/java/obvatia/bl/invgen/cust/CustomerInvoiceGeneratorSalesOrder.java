/*
 * Invoices the sales orders delivered with the delivery notes listed in the parameters. A customer
 * with no listed notes is rejected. The header takes the direct frequency and type 1, the first
 * cost center when none is set and, when there is exactly one note, that note's route control and
 * stop. Lines are generated only when the TRADE module is licensed: sales, discount, postage and
 * transport, handling, then taxes. Saving may split the invoice, and only the first invoice is
 * returned.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.comparator.ComparatorPLPC;
import obvatia.bl.invgen.line.InvoiceLineTaxes;
import obvatia.bl.invgen.line.sales.InvoiceLineDirectSalesHandlingCharge;
import obvatia.bl.invgen.line.sales.InvoiceLineSales;
import obvatia.bl.invgen.line.sales.InvoiceLineSalesOrderDiscount;
import obvatia.bl.invgen.line.sales.InvoiceLineSalesOrderPostageTransportCost;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The invoice of the sales orders delivered with the delivery notes of the parameters: sales lines
 * with their discount, postage and transport costs and handling charge, and taxes; invoiced at once.
 */
@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorSalesOrder extends AbstractCustomerInvoiceGenerator<Customer> {

	/**
	 * Null or empty delivery notes reject the customer before any special charges or invoice
	 * comment are loaded.
	 */
	@Override
	protected boolean validateCustomerAndLogInfo(Customer po, Customer customer, Date invoiceDate) throws ServerArchipelException {
		if (getParam().getDeliveryNotes() == null || getParam().getDeliveryNotes().isEmpty()) {
			writeWarningLOG("\t\tCustomer " + customer.getNumber() + ": no delivery notes");
			return false;
		}
		customer.setAllSpecialCharges(pdCustomerSpecialCharge.loadAll(customer.getID()));
		customer.setInvoiceComment(pdCustomerBillingComment.loadInvoiceComment(customer.getID()));
		return true;
	}

	@Override
	protected InvoiceHeader createInvoiceHeaderObject(InvoiceParametersForCustomerDTO parameters, Customer customer,
			InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException {
		invoiceHeader = invoiceHeaderCreator.createInvoiceHeaderObject(this, customer, parameters, getInvoiceEntities().getDirectInvoiceFrequency());
		invoiceHeader.setInvoiceType(1);
		ArrayList<?> costCenters = getInitialCollection(CustomerCollection.COSTCENTERS);
		// A cost center already set by the header creator is kept; otherwise the first of the
		// customer's cost centers is used.
		if (invoiceHeader.getCostCenter() == null && !costCenters.isEmpty()) {
			invoiceHeader.setCostCenter((CostCenter) costCenters.get(0));
		}
		ArrayList<PackingNote> deliveryNotes = parameters.getDeliveryNotes();
		// With zero notes or several, the route control and stop stay as the header creator set
		// them.
		if (deliveryNotes.size() == 1) {
			invoiceHeader.setRouteControl(deliveryNotes.get(0).getRouteControl());
			invoiceHeader.setStop(deliveryNotes.get(0).getStop());
		}
		invoiceHeader.setStatus(getInvoiceEntities().getStatusInvoice().get("1"));
		return invoiceHeader;
	}

	/**
	 * Without TRADE, no line at all is generated, taxes included; only a warning is written.
	 */
	@Override
	protected void doGenerateInvoiceLines(Customer po) throws ServerArchipelException {
		if (!hasModule(ABSModules.TRADE)) {
			writeWarningLOG("\t\tThe module TRADE is not licensed, no sales lines");
			return;
		}
		// Uses the EU variant of the sales line generator, while the US sales note generator calls
		// doGenerateDirectLines.
		Main.getBean(InvoiceLineSales.class).doGenerateDirectLinesEU(invoiceHeader);
		Main.getBean(InvoiceLineSalesOrderDiscount.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineSalesOrderPostageTransportCost.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineDirectSalesHandlingCharge.class).doGenerateDirectLines(invoiceHeader);
		Main.getBean(InvoiceLineTaxes.class).doGenerateDirectLines(invoiceHeader);
	}

	/**
	 * The creator may split: only the first invoice is returned, and an empty list is logged and
	 * gives null.
	 */
	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO parameters)
			throws ServerArchipelException {
		ArrayList<InvoiceHeader> invoices = Main.getBean(InvoiceHeaderAndLinesCreator.class).createAndSplitInvoice(this, parameters, invoiceHeader, false);
		if (invoices.isEmpty()) {
			writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer().getNumber() + ": " + res.getString("no_invoice_created"));
			return null;
		}
		return invoices.get(0);
	}

	/**
	 * Logs each delivery note of the parameters with the invoice number of the header passed in.
	 */
	@Override
	protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader, ProcessedCustomerCollections processedInvoiceEntities)
			throws ServerArchipelException {
		for (PackingNote pn : getParam().getDeliveryNotes()) {
			writeMessageLOG("Delivery note " + pn.getNoteNumber() + ": invoice " + invoiceHeader.getInvoiceNumber());
		}
	}

	@Override
	protected void createAnOtherInvoiceHeader_for_CREDIT_LOSS() throws ServerArchipelException {
		writeDebugMessage(3, "Sales orders have no losses to credit");
	}

	@Override
	protected void resetInvoiceEntities() {
		getInvoiceEntities().resetInvoiceEntitiesForCustomer();
	}

	/**
	 * SALES_CREDIT_NOTELINES passes -1 and three nulls as they stand, with emblems only when the
	 * setting is 1. DELIVERYNOTE passes the given notes to getNotInvoicedNotes. PLPC is sorted
	 * with ComparatorPLPC, and names not listed give null.
	 */
	@Override
	protected Collection<?> collect(CustomerCollection name) throws ServerArchipelException {
		InvoiceParametersForCustomerDTO param = getParam();
		switch (name) {
		case SALES_CREDIT_NOTELINES:
			return pdWorkOrderLine.getLinesToInvoiceForSalesOrder(param.getInvoiceBU(), param.getCustomer(), -1,
					getSettingOrModule().getSettingEmblemsOnSalesNote() == 1, null, null, null);
		case DELIVERYNOTE:
			return pdPackingNote.getNotInvoicedNotes(param.getDeliveryNotes());
		case COSTCENTERS:
			return pdCostCenter.getInfoCollection(param.getCustomer().getID());
		case PLPC:
			ArrayList<ProductListPerCustomer> plpcs = pdProductListPerCustomer.getPLPCToInvoice(param.getCustomer(), getGlobalParam().getInvoiceDate(),
					getInvoiceEntities().getPlantLanguage().getID());
			Collections.sort(plpcs, new ComparatorPLPC());
			return plpcs;
		default:
			return null;
		}
	}
}
