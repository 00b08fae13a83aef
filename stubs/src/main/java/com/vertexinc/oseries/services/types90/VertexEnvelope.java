/*
 * Stand-in for the Vertex O Series tax web-service client (data types): the envelope of every
 * request and response: the login and one request or response. The stand-in services answer
 * locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class VertexEnvelope {

	private LoginType login;

	private QuotationRequestType quotationRequest;

	private QuotationResponseType quotationResponse;

	private TaxAreaRequestType taxAreaRequest;

	private TaxAreaResponseType taxAreaResponse;

	public LoginType getLogin() {
		return login;
	}

	public void setLogin(LoginType login) {
		this.login = login;
	}

	public QuotationRequestType getQuotationRequest() {
		return quotationRequest;
	}

	public void setQuotationRequest(QuotationRequestType quotationRequest) {
		this.quotationRequest = quotationRequest;
	}

	public QuotationResponseType getQuotationResponse() {
		return quotationResponse;
	}

	public void setQuotationResponse(QuotationResponseType quotationResponse) {
		this.quotationResponse = quotationResponse;
	}

	public TaxAreaRequestType getTaxAreaRequest() {
		return taxAreaRequest;
	}

	public void setTaxAreaRequest(TaxAreaRequestType taxAreaRequest) {
		this.taxAreaRequest = taxAreaRequest;
	}

	public TaxAreaResponseType getTaxAreaResponse() {
		return taxAreaResponse;
	}

	public void setTaxAreaResponse(TaxAreaResponseType taxAreaResponse) {
		this.taxAreaResponse = taxAreaResponse;
	}
}
