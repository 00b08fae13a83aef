/*
 * Generates an invoice for a customer's sales and credit notes from work orders.
 * createInvoiceHeaderObject builds a header that uses the invoice date as both start and end date,
 * with invoice type 4 and status "2". doGenerateInvoiceLines lets InvoiceLineSales add the lines
 * and records the sales and credit note collection as processed. saveInvoiceHeaderAndLines then
 * attaches each work order line to its processed work order, creates and splits the invoice, and
 * keeps the first result in createdInvoice. A header with no lines raises
 * InvoiceGenerationException instead of returning null.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceGenerationException;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.line.sales.InvoiceLineSales;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorSalesNoteEU  extends AbstractCustomerInvoiceGenerator<Customer> {
	
	/**
	 * First invoice produced by the last successful save; it keeps its previous value when a save
	 * produces no invoice.
	 */
	private InvoiceHeader createdInvoice;

	public InvoiceHeader getCreatedInvoice() {
		return createdInvoice;
	}

	public void setCreatedInvoice(InvoiceHeader createdInvoice) {
		this.createdInvoice = createdInvoice;
	}

	@Override
	protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader,
			ProcessedCustomerCollections processedInvoiceEntities) throws ServerArchipelException {
		
	}

	@Override
	protected void resetInvoiceEntities() {
		getInvoiceEntities().resetInvoiceEntitiesForCustomer();
	}

	
	@Override
	protected void createAnOtherInvoiceHeader_for_CREDIT_LOSS() throws ServerArchipelException {
		
	}

	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities,
			InvoiceParametersForCustomerDTO parameters) throws ServerArchipelException {
	
        ArrayList<InvoiceHeader> generatedInvoices = null;
        InvoiceHeaderAndLinesCreator ihc = Main.getBean(InvoiceHeaderAndLinesCreator.class);
		// With no lines the failure is both written to the error log and thrown, so callers get an
		// exception rather than null.
		if (invoiceHeader.getInvoiceLines() == null || invoiceHeader.getInvoiceLines().isEmpty()) {
			writeErrorLOG(res.getString("Customer") + " " + invoiceHeader.getCustomer().getNumber() + "," + res.getString("no_invoice_created") + "," + res.getString("nothing_found_to"));
			throw new InvoiceGenerationException(res.getString("Customer") + " " + invoiceHeader.getCustomer().getNumber() + "," + res.getString("no_invoice_created") + "," + res.getString("nothing_found_to"));
			
        } else {
            // Runs first so that each processed work order carries its lines when the invoice is
            // created and split.
            relinkWorkOrderLines();
            generatedInvoices = ihc.createAndSplitInvoice(this, getParam(), invoiceHeader, false);
            Iterator<WorkOrder> it = parameters.getWorkOrders().iterator(); 
            while (it.hasNext()) {
            	WorkOrder wo = it.next();
                // Work orders with origin 6 are logged as sales notes and all others as credit
                // notes.
                writeMessageLOG((wo.getOrigin() == 6 ? "Sales note: " : "Credit note: ") + wo.getWorkOrderNumber());
            }
            if ((generatedInvoices != null) && (!generatedInvoices.isEmpty())) {
            	createdInvoice = generatedInvoices.get(0);
				return generatedInvoices.get(0);
            } else {
                // When splitting yields no invoice, the customer is logged with its number, name
                // and last invoice date and counted as not invoiced, and null is returned.
                addToLog(getParentInvoiceGenerator().logNotInvoicedCustomers, invoiceHeader.getCustomer().getNumber() + ";" + invoiceHeader.getCustomer().getName() + ";" + pdCustomer.getLastInvoiceDate(invoiceHeader.getCustomer().getID()), 3);
                getParentInvoiceGenerator().incrementNoOfNotInvoicedCustomers();
                return null;
            }
        }

	}

	@Override
	protected void doGenerateInvoiceLines(Customer po) throws ServerArchipelException {

		InvoiceLineSales lineSalesNotes = Main.getBean(InvoiceLineSales.class);
		lineSalesNotes.doGenerateDirectLinesEU(invoiceHeader);
		
		saveCustomerInitialCollectionIntoProcessedInvoiceEntities();
				
	}

	@Override
	protected InvoiceHeader createInvoiceHeaderObject(
			InvoiceParametersForCustomerDTO parameters,
			Customer customer, InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException {
		
		// Start and end date both take the global invoice date, and the customer's special
		// charges, invoice comment and a split setting of 0 are set on the customer before it is
		// used further.
		invoiceHeader = invoiceHeaderCreator.createInvoiceHeaderObject(this, customer, parameters,getInvoiceEntities().getDirectInvoiceFrequency());
		invoiceHeader.setEndDate(getGlobalParam().getInvoiceDate());
		invoiceHeader.setInvoiceType(4);
		invoiceHeader.setStartDate(getGlobalParam().getInvoiceDate());
		customer.setAllSpecialCharges(pdCustomerSpecialCharge.loadAll(customer.getID()));
		customer.setInvoiceComment(pdCustomerBillingComment.loadInvoiceComment(customer.getID()));
		customer.setSplitInvoices(0);
		invoiceHeader.setStatus(getInvoiceEntities().getStatusInvoice().get("2"));

		return invoiceHeader;
	}

	@Override
	protected boolean validateCustomerAndLogInfo(Customer po, Customer customer, Date invoiceDate) throws ServerArchipelException {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<?> collect(CustomerCollection name) throws ServerArchipelException {
		InvoiceParametersForCustomerDTO param = getParam();
		switch (name) {
		case WORKORDERSFORSALES:
			// Emblems are included in the sales-note lines only when the setting equals 1; any
			// collection name other than these two yields null.
			return pdWorkOrderLine.getLinesToInvoiceForSalesCreditNotes(param.getInvoiceBU(),
					param.getCustomer(), param.getWorkOrders(),
					getSettingOrModule().getSettingEmblemsOnSalesNote() == 1);
		case COSTCENTERS:
			return pdCostCenter.getInfoCollection(param.getCustomer().getID());
		default:
			return null;
		}
	}
	
    /**
     * Appends each work order line to the processed work order it belongs to, matched with indexOf
     * and therefore by equals, and creates the line list when it is absent. Lines whose work order
     * is not among the processed ones are skipped, and nothing happens if either list is null.
     */
    protected void relinkWorkOrderLines() throws ServerArchipelException {
        ArrayList salesAndCreditNotesLines = getInitialCollection(CustomerCollection.WORKORDERSFORSALES);
        ArrayList salesAndCreditNotesInvoiced = getInvoiceEntities().getProcessedInvoiceEntities().getSalesAndCreditNotesInvoiced();
        if ((salesAndCreditNotesInvoiced == null) || (salesAndCreditNotesLines == null)) {
            return;
        }
        
        Iterator itLines = salesAndCreditNotesLines.iterator();
        while (itLines.hasNext()) {
        	WorkOrderLine wol = (WorkOrderLine) itLines.next();
            int idx = salesAndCreditNotesInvoiced.indexOf(wol.getWorkOrder());
            if (idx >= 0) {
            	WorkOrder wo = (WorkOrder) salesAndCreditNotesInvoiced.get(idx);
                if (wo.getAllWorkOrderLines() == null) {
                    wo.setAllWorkOrderLines(new ArrayList<>());
                }
                wo.getAllWorkOrderLines().add(wol);
            }
        }
    }
    

	/**
	 * Adds the SALES_CREDIT_NOTELINES initial collection to the processed sales and credit notes,
	 * which relinkWorkOrderLines later searches; a null collection adds nothing.
	 */
	private void saveCustomerInitialCollectionIntoProcessedInvoiceEntities() throws ServerArchipelException {
		ProcessedCustomerCollections processedInvoiceEntities = getInvoiceEntities().getProcessedInvoiceEntities();
		ArrayList workOrders = getInitialCollection(CustomerCollection.SALES_CREDIT_NOTELINES);
		if (workOrders != null) {
			processedInvoiceEntities.getSalesAndCreditNotesInvoiced().addAll(workOrders);
    	}
	}

}
