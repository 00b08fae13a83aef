/*
 * Invoices at once a customer's sales and credit notes, given as work orders in the parameters, in
 * one business unit. A customer without work orders is rejected. The header gets the direct
 * frequency, type 4 and status key "1". Sales lines are generated first and taxes after them, and
 * in between every given work order is recorded as invoiced. Saving does not split, and the log
 * then names each recorded work order with the invoice number.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.line.InvoiceLineTaxes;
import obvatia.bl.invgen.line.sales.InvoiceLineSales;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.Collection;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The direct invoice of the sales and credit notes (work orders) of a customer in one business
 * unit, as the US invoices them: sales lines and the taxes on them, invoiced at once.
 */
@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorSalesNoteUS extends AbstractCustomerInvoiceGenerator<Customer> {

	/**
	 * Rejects null or empty work orders and loads nothing, unlike the other generators, which load
	 * special charges and the invoice comment.
	 */
	@Override
	protected boolean validateCustomerAndLogInfo(Customer po, Customer customer, Date invoiceDate) throws ServerArchipelException {
		if (getParam().getWorkOrders() == null || getParam().getWorkOrders().isEmpty()) {
			writeWarningLOG("\t\tCustomer " + customer.getNumber() + ": no sales or credit notes");
			return false;
		}
		return true;
	}

	@Override
	protected InvoiceHeader createInvoiceHeaderObject(InvoiceParametersForCustomerDTO parameters, Customer customer,
			InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException {
		invoiceHeader = invoiceHeaderCreator.createInvoiceHeaderObject(this, customer, parameters, getInvoiceEntities().getDirectInvoiceFrequency());
		invoiceHeader.setInvoiceType(4);
		invoiceHeader.setStatus(getInvoiceEntities().getStatusInvoice().get("1"));
		return invoiceHeader;
	}

	/**
	 * Sales lines come first, then all given work orders are added to the processed list, whether
	 * or not each produced a line, and taxes come last.
	 */
	@Override
	protected void doGenerateInvoiceLines(Customer po) throws ServerArchipelException {
		Main.getBean(InvoiceLineSales.class).doGenerateDirectLines(invoiceHeader);
		getInvoiceEntities().getProcessedInvoiceEntities().getSalesAndCreditNotesInvoiced().addAll(getParam().getWorkOrders());
		Main.getBean(InvoiceLineTaxes.class).doGenerateDirectLines(invoiceHeader);
	}

	/**
	 * No split: one invoice or null, and null is logged with the localized no_invoice_created
	 * message.
	 */
	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO parameters)
			throws ServerArchipelException {
		InvoiceHeader created = Main.getBean(InvoiceHeaderAndLinesCreator.class).createInvoiceNoSplit(this, parameters, invoiceHeader, false);
		if (created == null) {
			writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer().getNumber() + ": " + res.getString("no_invoice_created"));
		}
		return created;
	}

	/**
	 * Origin 6 is logged as a sales note and any other origin as a credit note, each with the
	 * header's invoice number.
	 */
	@Override
	protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader, ProcessedCustomerCollections processedInvoiceEntities)
			throws ServerArchipelException {
		for (Object o : processedInvoiceEntities.getSalesAndCreditNotesInvoiced()) {
			WorkOrder wo = (WorkOrder) o;
			writeMessageLOG((wo.getOrigin() == 6 ? "Sales note: " : "Credit note: ") + wo.getWorkOrderNumber() + ", invoice "
					+ invoiceHeader.getInvoiceNumber());
		}
	}

	/**
	 * Logs at debug level 3 and creates nothing.
	 */
	@Override
	protected void createAnOtherInvoiceHeader_for_CREDIT_LOSS() throws ServerArchipelException {
		writeDebugMessage(3, "Sales notes have no losses to credit");
	}

	@Override
	protected void resetInvoiceEntities() {
		getInvoiceEntities().resetInvoiceEntitiesForCustomer();
	}

	/**
	 * WORKORDERSFORSALES and SALES_CREDIT_NOTELINES share one query over the given work orders,
	 * whose last argument is true only when the emblems-on-sales-note setting is 1. Names not
	 * listed give null.
	 */
	@Override
	protected Collection<?> collect(CustomerCollection name) throws ServerArchipelException {
		InvoiceParametersForCustomerDTO param = getParam();
		switch (name) {
		case WORKORDERSFORSALES:
		case SALES_CREDIT_NOTELINES:
			return pdWorkOrderLine.getLinesToInvoiceForSalesCreditNotes(param.getInvoiceBU(), param.getCustomer(), param.getWorkOrders(),
					getSettingOrModule().getSettingEmblemsOnSalesNote() == 1);
		case COSTCENTERS:
			return pdCostCenter.getInfoCollection(param.getCustomer().getID());
		default:
			return null;
		}
	}
}
