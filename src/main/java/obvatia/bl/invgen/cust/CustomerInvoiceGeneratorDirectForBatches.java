/*
 * Sets up direct invoicing of batches for a customer. The header is created with a fixed frequency
 * and document type. The line-generation and save steps do no work here, and saving returns null.
 * collect supplies the product list per customer, clients and weighing categories. After
 * processing, the batches collected in ProcessedCustomerCollections get their direct-invoice
 * timestamp through pdBatch.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.dal.pwb.IPDBatch;
import obvatia.dal.pwb.IPDInventoryCategoryProduct;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorDirectForBatches extends AbstractCustomerInvoiceGenerator<Customer>{

	/**
	 * DAOs used below; pdBatch receives the timestamp update for processed batches.
	 */
	protected IPDBatch pdBatch;
	protected IPDInventoryCategoryProduct pdInventoryCategoryProduct;

	@Override
	protected void resetInvoiceEntities() {
		//do nothing
	}

	@Override
	protected void createAnOtherInvoiceHeader_for_CREDIT_LOSS() throws ServerArchipelException 
	{
		//do nothing
	}	

	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO parameters) throws ServerArchipelException 
	{
		// No header is saved or returned by this generator.
		return null;		
	}

	@Override
	protected void doGenerateInvoiceLines(Customer po) throws ServerArchipelException 
	{
		//do nothing here
	}

	@Override
	protected InvoiceHeader createInvoiceHeaderObject(InvoiceParametersForCustomerDTO parameters, Customer customer, InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException 
	{
		invoiceHeader = invoiceHeaderCreator.createInvoiceHeaderObject(this, customer, parameters,new InvoiceFrequency(0));
		invoiceHeader.setDocumentType(3);
		return invoiceHeader;
	}


	@Override
	protected boolean validateCustomerAndLogInfo(Customer po, Customer customer,Date invoiceDate) throws ServerArchipelException {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Collection<?> collect(CustomerCollection name) throws ServerArchipelException 
	{
		Customer customer = getParam().getCustomer();
		Date invoiceDate  = getGlobalParam().getInvoiceDate();
		switch(name){
		case PLPC:
			return pdProductListPerCustomer.getPLPCToInvoice(customer, invoiceDate, getInvoiceEntities().getPlantLanguage().getID());
		case CLIENTS: 
			// Clients are loaded by the IDs that are keys of the CDN-per-client map in the invoice
			// entities.
			return pdClient.getClientsByID(new ArrayList<Long>(getInvoiceEntities().getAllCDNPerClient().keySet()));
			
		case WEIGHINGCATEGORYPERCUSTOMER : 
			ArrayList<WeighingCategoryPerCustomer> wcpcLines = pdWeighingCategoryPerCustomer.getWCPCToInvoice(customer, invoiceDate);
		// Before the lines are returned, each weighing category's description is updated for the
		// customer's language. A null result is returned unchanged.
		if(wcpcLines != null)
		{
			Iterator it = wcpcLines.iterator();
			while(it.hasNext())
			{
				WeighingCategoryPerCustomer wcpc = (WeighingCategoryPerCustomer)it.next();
				getInvoiceEntities().updateStrDescription(wcpc.getWeighingCategory(), customer.getLanguage());
			}
		}
		return wcpcLines;
		
		default:
			// Any other collection name is rejected with IllegalArgumentException, and the message
			// names this class.
			throw new IllegalArgumentException("Collection "+ name+" not implemented!!! Check "+getClass().getName()+".collect method");
		}
	}



	@Override
	protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader,ProcessedCustomerCollections processedInvoiceEntities) throws ServerArchipelException 
	{
		// The timestamp update runs only when at least one batch was processed.
		if(!processedInvoiceEntities.getBatches().isEmpty())
			pdBatch.updateDirectInvoiceTimestamp(processedInvoiceEntities.getBatches());
	}
}
