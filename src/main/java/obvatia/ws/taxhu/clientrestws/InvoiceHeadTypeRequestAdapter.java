/*
 * Assembles an InvoiceHeadType from three child conversions, customer info, supplier info and
 * invoice data, each delegated to its own adapter with the same request. Only the supplier adapter
 * receives the plant tax export settings and the plant. The results are set in customer, supplier,
 * data order, and a null from a child adapter is stored as it is.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.CustomerInfoType;
import obvatia.ws.taxhu.types.InvoiceDataType;
import obvatia.ws.taxhu.types.InvoiceHeadType;
import obvatia.ws.taxhu.types.SupplierInfoType;

public class InvoiceHeadTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {
	InvoiceHeadType invoiceHeadType = new InvoiceHeadType();
	private T request;
	private Plant plant;
	private PlantTaxExportSettings credentials;
	
	public InvoiceHeadTypeRequestAdapter(T request, PlantTaxExportSettings credentials, Plant plant) {
		this.request = request;
		this.credentials = credentials;
		this.plant = plant;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		// Both the request and the settings are required. The plant is not checked and goes
		// straight to the supplier adapter.
		if(request == null || credentials == null) {
			return null;
		}
		invoiceHeadType.setCustomerInfo(createCustomerInfoType());
		invoiceHeadType.setSupplierInfo(createSupplierInfoType());
		invoiceHeadType.setInvoiceData(createInvoiceDataType());
		return (T) invoiceHeadType;
	}
	
	private InvoiceDataType createInvoiceDataType() throws Exception {
		ITaxHuAdapter invoiceDataType = new InvoiceDataTypeRequestAdapter<DTOManageInvoiceRequest>(request);
		return (InvoiceDataType) invoiceDataType.convert();
	}
	
	private CustomerInfoType createCustomerInfoType() throws Exception {
		ITaxHuAdapter custInfo = new CustomerInfoTypeRequestAdapter<DTOManageInvoiceRequest>(request);
		return (CustomerInfoType) custInfo.convert();
	}
	
	private SupplierInfoType createSupplierInfoType() throws Exception {
		ITaxHuAdapter supplierInfoType = new SupplierInfoTypeRequestAdapter<DTOManageInvoiceRequest>(request, credentials, plant);
		return (SupplierInfoType) supplierInfoType.convert();
	}
	
}
