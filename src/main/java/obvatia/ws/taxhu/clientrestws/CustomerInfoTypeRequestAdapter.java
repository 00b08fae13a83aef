/*
 * Builds the CustomerInfoType for an invoice from the request's customer name, address fields and
 * optional VAT number. The address fields are first copied into a temporary Address. That Address
 * then goes through AddressTypeRequestAdapter, which uses DetailedAddressTypeRequestAdapter, so
 * address mapping and the public place category logic live in one place.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.customer.Address;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.AddressType;
import obvatia.ws.taxhu.types.CustomerInfoType;
import obvatia.ws.taxhu.types.TaxNumberType;

public class CustomerInfoTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {
	CustomerInfoType custInfo = new CustomerInfoType();
	private T request;
	
	public CustomerInfoTypeRequestAdapter(T request) {
		this.request = request;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if(request == null) {
			return null;
		}
		
		custInfo.setCustomerName(request.getCustomerInfo().getName());
		custInfo.setCustomerAddress(createAddress());
		// The tax number element is only set when a VAT number is present. A null VAT number
		// leaves it absent.
		if(request.getCustomerInfo().getVatNumber() != null) {
			custInfo.setCustomerTaxNumber(createTaxNumer(request.getCustomerInfo().getVatNumber()));
		}
		return (T) custInfo;
	}

	private AddressType createAddress() throws Exception {
		Address address = new Address();
		// The country code goes into the state field and the request country into the county
		// field, because DetailedAddressTypeRequestAdapter reads state as the country code and
		// county as the region.
		address.setState(request.getCustomerInfo().getCountryCode());
		address.setZipCode(request.getZipCode());
		address.setCity(request.getCity());
		address.setStreet(request.getStreet());
		address.setHouseNrExt(request.getHouseNumber());
		address.setCounty(request.getCountry());
		ITaxHuAdapter addr = new AddressTypeRequestAdapter<DTOManageInvoiceRequest>(address);
		return (AddressType) addr.convert();
	}

	private TaxNumberType createTaxNumer(String vatNumber) {
		TaxNumberType taxNumberType = new TaxNumberType();
		// Only the first eight characters become the taxpayer ID, so "12345678-2-41" gives
		// "12345678". A VAT number shorter than eight characters makes substring throw
		// StringIndexOutOfBoundsException.
		taxNumberType.setTaxpayerId(vatNumber.substring(0, 8));
		return taxNumberType;
	}

}
