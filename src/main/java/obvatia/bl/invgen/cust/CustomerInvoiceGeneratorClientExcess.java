/*
 * Generates an excess-amount invoice for one customer. createInvoiceHeaderObject fills the shared
 * invoiceHeader field with a fixed frequency and status. doGenerateInvoiceLines adds capped excess
 * lines and then tax lines to that header. saveInvoiceHeaderAndLines either passes a header that
 * has lines to the no-split creator, or writes one fixed-width log row and returns the unsaved
 * header. updateProcessedCustomerCollection then writes each line's adjustments back through
 * pdInvoiceLine, keyed by the line's ID.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.line.InvoiceLineCappedExcessAmounts;
import obvatia.bl.invgen.line.InvoiceLineTaxes;
import obvatia.dal.billing.IPDInvoiceLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSStringUtils;

import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorClientExcess extends AbstractCustomerInvoiceGenerator<Customer> {

	@Override
	protected void resetInvoiceEntities() {
	}

	@Override
	protected void createAnOtherInvoiceHeader_for_CREDIT_LOSS() throws ServerArchipelException {

	}

	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO parameters) throws ServerArchipelException {
		InvoiceHeaderAndLinesCreator ihc = Main.getBean(InvoiceHeaderAndLinesCreator.class);
		// A header with at least one generated line is saved. A null or empty line list falls
		// through to the log branch.
		if(invoiceHeader.getInvoiceLines() != null && !invoiceHeader.getInvoiceLines().isEmpty())
		{
			// The flag is set on the invoice entities before createInvoiceNoSplit is called, so
			// the creator sees it during the save.
			invoiceEntities.setFromInAdvToInArrear(true);
			return ihc.createInvoiceNoSplit(this, parameters, invoiceHeader, false);
		}
		else
		{
			NumberFormat nf0 = NumberFormat.getInstance();
	    	// nf1 keeps the locale defaults, so the pre-billed amount keeps its fraction digits
	    	// and grouping. nf0 is configured below for the customer number only.
	    	NumberFormat nf1 = NumberFormat.getInstance();
	    	SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");

	    	// Whole numbers without grouping separators
	    	nf0.setMinimumFractionDigits(0);
	    	nf0.setMaximumFractionDigits(0);
	    	nf0.setParseIntegerOnly(true);
	    	nf0.setGroupingUsed(false);

	    	// One row per customer that was not invoiced. The customer number is padded to 10
	    	// characters (12345 becomes "12345" plus five spaces), the name to 16, the amount to
	    	// 8. Five-space gaps separate the fields, and the date is written as dd-MM-yyyy.
	    	writeMessageLOG(
	    			ABSStringUtils.RightPad(nf0.format(invoiceHeader.getCustomer().getNumber()),10,' ')+
	    			ABSStringUtils.RightPad("",5,' ')+
	    			ABSStringUtils.RightPad(invoiceHeader.getCustomer().getName(), 16, ' ', true)+
	    			ABSStringUtils.RightPad("",5,' ')+
	    			sdf2.format(invoiceHeader.getInvoiceDate())+
	    			ABSStringUtils.RightPad("",5,' ')+
	    			ABSStringUtils.RightPad(nf1.format(invoiceHeader.getPreBilledAmount()), 8, ' ')
	    			);
		}
		// In the no-lines case the same header is returned without being saved.
		return invoiceHeader;
	}

	@Override
	protected void doGenerateInvoiceLines(Customer po) throws ServerArchipelException {
		//Capped Excess Amounts
		InvoiceLineCappedExcessAmounts lCappedExcessAmounts = Main.getBean(InvoiceLineCappedExcessAmounts.class);
		lCappedExcessAmounts.doGenerateDirectLines(invoiceHeader);
		InvoiceLineTaxes ltaxes = Main.getBean(InvoiceLineTaxes.class);
		// Taxes are generated second, on the header that already holds the excess lines.
		ltaxes.doGenerateDirectLines(invoiceHeader);
	}

	@Override
	protected InvoiceHeader createInvoiceHeaderObject(InvoiceParametersForCustomerDTO parameters, Customer customer, InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException {
		invoiceHeader = invoiceHeaderCreator.createInvoiceHeaderObject(this, customer, parameters, new InvoiceFrequency(200));
		invoiceHeader.setContainResidentialService(1);
		invoiceHeader.setStatus(getInvoiceEntities().getStatusInvoice().get("1"));
		return invoiceHeader;
	}

	@Override
	protected boolean validateCustomerAndLogInfo(Customer po, Customer customer, Date invoiceDate) throws ServerArchipelException {
		// Every customer passes validation here.
		return true;
	}

	@Override
	protected List<?> collect(CustomerCollection name) throws ServerArchipelException {
		// No collection is supplied by this generator; every name yields null.
		return null;
	}

	@Override
	protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader, ProcessedCustomerCollections processedInvoiceEntities) throws ServerArchipelException {
		Iterator itInvLines = invoiceHeader.getInvoiceLines().iterator();
		while(itInvLines.hasNext())
		{
			InvoiceLine invLine = (InvoiceLine)itInvLines.next();
			List invoiceLinesExcessAmount = invLine.getAllAdjustments();
			// Only lines whose adjustment list is non-null and non-empty cause a database update.
			if(invoiceLinesExcessAmount != null && !invoiceLinesExcessAmount.isEmpty())
			this.pdInvoiceLine.updateInvoiceLineExcessAmount(invoiceLinesExcessAmount, invLine.getID());
		}
	  }

	/**
	 * DAO used only by updateProcessedCustomerCollection in this class.
	 */
	IPDInvoiceLine pdInvoiceLine;
}
