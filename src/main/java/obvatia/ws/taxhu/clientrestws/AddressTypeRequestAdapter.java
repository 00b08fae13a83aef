/*
 * Converts a customer Address into a tax-service AddressType by handing the detailed fields to
 * DetailedAddressTypeRequestAdapter and wrapping its result. A null address yields null instead of
 * an empty AddressType.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.customer.Address;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.AddressType;
import obvatia.ws.taxhu.types.DetailedAddressType;

public class AddressTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {
	AddressType outAddress = new AddressType();
	private Address inAddress;
	
	public AddressTypeRequestAdapter(Address addr) {
		inAddress = addr;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if(inAddress == null) {
			return null;
		}
		
		// outAddress is created once per adapter, so a second convert call returns the same object
		// with its detailed address replaced.
		outAddress.setDetailedAddress(createDetailedAddressType());
		return (T)outAddress;
	}

	private DetailedAddressType createDetailedAddressType() throws Exception {
		ITaxHuAdapter detailedAddressType = new DetailedAddressTypeRequestAdapter<>(inAddress); 
		return (DetailedAddressType) detailedAddressType.convert();
	}
}
