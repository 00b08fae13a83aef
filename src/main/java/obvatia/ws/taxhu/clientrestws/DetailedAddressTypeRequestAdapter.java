/*
 * Maps an Address onto a DetailedAddressType field by field and derives the public place category
 * from the street name by keyword matching. The street is reduced to ASCII before matching, so
 * accented spellings match the plain keywords.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.customer.Address;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.DetailedAddressType;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DetailedAddressTypeRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {
	private static final String UTCA = "utca";
	private static final String UT = "ut.";
	private static final String UT1 = "ut";
	private static final String U = "u ";
	private static final String U1 = "u.";
	private static final String KORUT = "korut";
	private static final String KRT = "krt";
	DetailedAddressType detailedAddressType = new DetailedAddressType();
	private Address inAddress;
	
	public DetailedAddressTypeRequestAdapter(Address inAddress) {
		this.inAddress = inAddress;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if(inAddress == null) {
			return null;
		}
		
		detailedAddressType.setCountryCode(inAddress.getState());
		detailedAddressType.setPostalCode(inAddress.getZipCode());
		detailedAddressType.setCity(inAddress.getCity());
		detailedAddressType.setStreetName(inAddress.getStreet());
		detailedAddressType.setNumber(inAddress.getHouseNrExt());
		detailedAddressType.setRegion(inAddress.getCounty());
		detailedAddressType.setPublicPlaceCategory(computePublicPlaceCategory(inAddress.getStreet()));
		return (T) detailedAddressType;
	}

	/**
	 * Returns true when any keyword occurs anywhere in key, case-sensitively. An empty keyword
	 * list gives false.
	 */
	private boolean hasKey(String key, List<String> keywords) {
	    return keywords.stream().filter(k -> key.contains(k)).collect(Collectors.toList()).size() > 0;
	}

	/**
	 * NFD splits each accented letter into a base letter plus combining marks. Removing every
	 * non-ASCII character then drops the marks, so "körút" becomes "korut".
	 */
	private String convertAddressToASCII(String address) {
		return Normalizer.normalize(address, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}

	/**
	 * Ring-road keywords are tested first, so "korut" returns "körút" even though it also contains
	 * "ut". A null street, or one matching neither list, returns ".". Because matching is by
	 * substring, "Kossuth ter" also yields "utca" through "ut".
	 */
	private String computePublicPlaceCategory(String street) {
		List<String> keyWords = Arrays.asList(KORUT, KRT);
		if(street != null && hasKey(convertAddressToASCII(street), keyWords)) {
			return "körút";
		}
		keyWords = Arrays.asList(UTCA, UT, UT1, U, U1);
		if(street != null && hasKey(convertAddressToASCII(street), keyWords)) {
			return "utca";
		}
		return ".";
	} 
	
}
