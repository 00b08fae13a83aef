/*
 * Stand-in for the Vertex O Series tax calculation web-service client: computes the taxes of a
 * quotation locally; nothing is sent anywhere. The rates are read from the query of the service
 * URL (the setting VERTEXTAXURL), as percentages per jurisdiction level, e.g.
 * http://localhost/vertex/CalculateTax90?state=6.25&county=1&city=0.5; a level without a rate is
 * not taxed. Each line item with a destination tax area (numbered as LookupTaxAreasWSService90
 * numbers them) gets a tax per level: its extended price times the rate, rounded to cents, for the
 * jurisdiction of the tax area at that level (state: the tax area ID / 100000, county: / 100,
 * city: the tax area ID).
 */
package com.vertexinc.oseries.services.calculatetax90;

import com.vertexinc.oseries.services.types90.LineItemQSIType;
import com.vertexinc.oseries.services.types90.LineItemQSOType;
import com.vertexinc.oseries.services.types90.QuotationResponseType;
import com.vertexinc.oseries.services.types90.TaxesType;
import com.vertexinc.oseries.services.types90.VertexEnvelope;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.soap.LocalSoapPort;

public class CalculateTaxWSService90 {

	private static final String[] LEVELS = { "STATE", "COUNTY", "CITY" };

	private static final long[] LEVEL_DIVISORS = { 100000, 100, 1 };

	private final URL wsdlLocation;

	public CalculateTaxWSService90(URL wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	public CalculateTaxWS90 getCalculateTax90() {
		return new Port(wsdlLocation, rates(wsdlLocation));
	}

	/** The rates (fractions) per level given in the query of the URL. */
	static Map<String, BigDecimal> rates(URL url) {
		Map<String, BigDecimal> rates = new LinkedHashMap<>();
		if (url == null || url.getQuery() == null) {
			return rates;
		}
		for (String parameter : url.getQuery().split("&")) {
			String[] pair = parameter.split("=", 2);
			if (pair.length == 2) {
				for (String level : LEVELS) {
					if (level.equalsIgnoreCase(pair[0].trim())) {
						rates.put(level, new BigDecimal(pair[1].trim()).movePointLeft(2));
					}
				}
			}
		}
		return rates;
	}

	private static final class Port extends LocalSoapPort implements CalculateTaxWS90 {

		private final Map<String, BigDecimal> rates;

		Port(URL endpoint, Map<String, BigDecimal> rates) {
			super("urn:standin:vertex", endpoint);
			this.rates = rates;
		}

		@Override
		public VertexEnvelope calculateTax90(VertexEnvelope request) {
			return exchange("CalculateTax90", VertexEnvelope.class, request, VertexEnvelope.class, this::answer);
		}

		private VertexEnvelope answer(VertexEnvelope request) {
			if (request.getLogin() == null || request.getLogin().getTrustedId() == null || request.getLogin().getTrustedId().trim().isEmpty()) {
				throw fault("The request has no trusted ID", "LoginException");
			}
			if (request.getQuotationRequest() == null) {
				throw fault("The envelope holds no quotation request", "ValidationException");
			}
			QuotationResponseType response = new QuotationResponseType();
			response.setDocumentNumber(request.getQuotationRequest().getDocumentNumber());
			for (LineItemQSIType line : request.getQuotationRequest().getLineItem()) {
				if (line.getExtendedPrice() == null || line.getExtendedPrice().getValue() == null) {
					throw fault("Line item " + line.getLineItemId() + " has no extended price", "ValidationException");
				}
				LineItemQSOType out = new LineItemQSOType();
				out.setLineItemId(line.getLineItemId());
				BigInteger taxAreaId = line.getDestination() == null ? null : line.getDestination().getTaxAreaId();
				for (int i = 0; taxAreaId != null && i < LEVELS.length; i++) {
					BigDecimal rate = rates.get(LEVELS[i]);
					if (rate != null) {
						BigInteger jurisdictionId = taxAreaId.divide(BigInteger.valueOf(LEVEL_DIVISORS[i]));
						out.getTaxes().add(new TaxesType(LEVELS[i], jurisdictionId, rate, line.getExtendedPrice().getValue()));
					}
				}
				response.getLineItem().add(out);
			}
			VertexEnvelope reply = new VertexEnvelope();
			reply.setLogin(request.getLogin());
			reply.setQuotationResponse(response);
			return reply;
		}
	}
}
