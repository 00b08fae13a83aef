/*
 * Stand-in for the Vertex O Series tax area lookup web-service client: finds the tax area of a
 * postal address locally, from the address itself; nothing is sent anywhere. Its tax area IDs are
 * its own numbering, which the calculation stand-in (CalculateTaxWSService90) reads back: the two
 * first letters of the main division (state) as a number (A=1 ... Z=26, first letter * 26 +
 * second) times 100000 plus the five first digits of the postal code. An address without both
 * gets no tax area.
 */
package com.vertexinc.oseries.services.lookuptaxareas90;

import com.vertexinc.oseries.services.types90.PostalAddressType;
import com.vertexinc.oseries.services.types90.TaxAreaResponseType;
import com.vertexinc.oseries.services.types90.TaxAreaResultType;
import com.vertexinc.oseries.services.types90.VertexEnvelope;

import java.math.BigInteger;
import java.net.URL;

import standin.soap.LocalSoapPort;

public class LookupTaxAreasWSService90 {

	private final URL wsdlLocation;

	public LookupTaxAreasWSService90(URL wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	public LookupTaxAreasWS90 getLookupTaxAreas90() {
		return new Port(wsdlLocation);
	}

	/** The tax area ID of the address in the stand-in's numbering; null when the address has none. */
	static BigInteger taxAreaId(PostalAddressType address) {
		String division = address.getMainDivision() == null ? "" : address.getMainDivision().toUpperCase().replaceAll("[^A-Z]", "");
		String digits = address.getPostalCode() == null ? "" : address.getPostalCode().replaceAll("\\D", "");
		if (division.length() < 2 || digits.length() < 5) {
			return null;
		}
		// Example: CA and 94105-1234 give (3 * 26 + 1) * 100000 + 94105 = 7994105; tax area IDs
		// from the real service do not follow this.
		long state = (division.charAt(0) - 'A' + 1) * 26L + (division.charAt(1) - 'A' + 1);
		return BigInteger.valueOf(state * 100000 + Long.parseLong(digits.substring(0, 5)));
	}

	private static final class Port extends LocalSoapPort implements LookupTaxAreasWS90 {

		Port(URL endpoint) {
			super("urn:standin:vertex", endpoint);
		}

		@Override
		public VertexEnvelope lookupTaxAreas90(VertexEnvelope request) {
			return exchange("LookupTaxAreas90", VertexEnvelope.class, request, VertexEnvelope.class, Port::answer);
		}

		private static VertexEnvelope answer(VertexEnvelope request) {
			if (request.getLogin() == null || request.getLogin().getTrustedId() == null || request.getLogin().getTrustedId().trim().isEmpty()) {
				throw fault("The request has no trusted ID", "LoginException");
			}
			if (request.getTaxAreaRequest() == null || request.getTaxAreaRequest().getTaxAreaLookup() == null
					|| request.getTaxAreaRequest().getTaxAreaLookup().getPostalAddress() == null) {
				throw fault("The envelope holds no tax area lookup by postal address", "ValidationException");
			}
			TaxAreaResponseType response = new TaxAreaResponseType();
			BigInteger taxAreaId = taxAreaId(request.getTaxAreaRequest().getTaxAreaLookup().getPostalAddress());
			if (taxAreaId != null) {
				TaxAreaResultType result = new TaxAreaResultType();
				result.setTaxAreaId(taxAreaId);
				response.getTaxAreaResult().add(result);
			}
			VertexEnvelope reply = new VertexEnvelope();
			reply.setLogin(request.getLogin());
			reply.setTaxAreaResponse(response);
			return reply;
		}
	}
}
