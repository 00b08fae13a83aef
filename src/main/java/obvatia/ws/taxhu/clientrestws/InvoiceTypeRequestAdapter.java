/*
 * Wraps one invoice request into an InvoiceType. The only part set here is the invoice exchange,
 * which InvoiceExchangeTypeRequestAdapter builds from the request, the tax export settings and the
 * plant. A null request or null settings yields null; the plant is passed on without a check.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.InvoiceExchangeType;
import obvatia.ws.taxhu.types.InvoiceType;

/**
 * Create InvoiceType object from export invoice.
 *
 * @param <T>
 */
public class InvoiceTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {

	InvoiceType invoiceType;

	private T request;
	private Plant plant;
	private PlantTaxExportSettings credentials;
	
	public InvoiceTypeRequestAdapter(T request,  PlantTaxExportSettings credentials, Plant plant) {
		
		 invoiceType = new InvoiceType();
		this.request=request;
		this.plant=plant;
		this.credentials=credentials;
	}

 
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if (request == null || credentials == null){
			return null;
		} 
			
		invoiceType.setInvoiceExchange(createInvoiceExchange(request));
		
		return (T) invoiceType;
	}

	/**
	 * A new exchange adapter is made on each call, but each result is set into the same
	 * invoiceType field, so a second convert overwrites the first exchange.
	 */
	private InvoiceExchangeType createInvoiceExchange(DTOManageInvoiceRequest invoice) throws Exception {
		ITaxHuAdapter invoiceExchangeType = new InvoiceExchangeTypeRequestAdapter<>(invoice,credentials, plant);
		return (InvoiceExchangeType) invoiceExchangeType.convert();
	}


}
