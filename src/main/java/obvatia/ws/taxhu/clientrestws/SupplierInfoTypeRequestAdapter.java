/*
 * Builds the supplier block of an invoice from the plant and the tax export settings. The tax
 * number comes from the settings and the name from the plant. The plant's address is copied into a
 * customer Address, which AddressTypeRequestAdapter then converts. The invoice request is only
 * checked for null and is not otherwise read; a null request or null settings yields null.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.customer.Address;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.AddressType;
import obvatia.ws.taxhu.types.SupplierInfoType;
import obvatia.ws.taxhu.types.TaxNumberType;

/**
 * Create SupplierInfoType object from the plant and tax export settings.
 *
 * @param <T>
 */
public class SupplierInfoTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {

	SupplierInfoType supplierInfoType;

	private T request;
	private PlantTaxExportSettings credentials;
	private Plant plant;

	
	public SupplierInfoTypeRequestAdapter(T request,  PlantTaxExportSettings credentials, Plant plant) {
		
		supplierInfoType = new SupplierInfoType();
		this.request=request;
		this.credentials=credentials;
		this.plant=plant;
	}

 


	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if (request == null  || credentials==null){
			return null;
		}
			
		supplierInfoType.setSupplierTaxNumber(createTaxNumberType());
		supplierInfoType.setSupplierName(plant.getName());
		supplierInfoType.setSupplierAddress(createAddress());
		
		return (T) supplierInfoType;
	}



	private AddressType createAddress() throws Exception {
		Address address = new Address();
		// The state field takes the code of the plant's country.
		address.setState(plant.getCountry().getCode());
		address.setZipCode(plant.getAddress().getZipCode());
		address.setCity(plant.getAddress().getCity());
		address.setStreet(plant.getAddress().getStreet());
		// String.valueOf puts the house number into the extension field as text, so 12 becomes
		// "12".
		address.setHouseNrExt(String.valueOf(plant.getAddress().getHouseNr()));
		address.setCounty(plant.getAddress().getCounty());
		
		
		ITaxHuAdapter addr = new AddressTypeRequestAdapter<>(address);
		return (AddressType) addr.convert();
	}



	private TaxNumberType createTaxNumberType() {
		TaxNumberType taxNumberType = new TaxNumberType();
		// Only the taxpayer ID is filled; the other parts of the tax number are left unset.
		taxNumberType.setTaxpayerId(credentials.getTaxNumber());
		return taxNumberType;
	}








}
