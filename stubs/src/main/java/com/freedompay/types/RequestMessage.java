/*
 * Stand-in for the FreedomPay Freeway web-service client (data types): a request on a stored card
 * token: the bill-to customer, the token and the card's expiry, the amount to charge (zero to only
 * verify the card) and its line items. The stand-in service (FreewayService) answers locally;
 * nothing is sent anywhere.
 */
package com.freedompay.types;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class RequestMessage {

	private String merchantReferenceCode;

	private String billToCustomerNumber;

	private String billToName;

	private String token;

	private int expirationMonth;

	private int expirationYear;

	private BigDecimal chargeAmount;

	private List<Item> items = new ArrayList<>();

	public void setMerchantReferenceCode(String merchantReferenceCode) {
		this.merchantReferenceCode = merchantReferenceCode;
	}

	public void setBillToCustomerNumber(String billToCustomerNumber) {
		this.billToCustomerNumber = billToCustomerNumber;
	}

	public void setBillToName(String billToName) {
		this.billToName = billToName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getExpirationMonth() {
		return expirationMonth;
	}

	public void setExpirationMonth(int expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public int getExpirationYear() {
		return expirationYear;
	}

	public void setExpirationYear(int expirationYear) {
		this.expirationYear = expirationYear;
	}

	public BigDecimal getChargeAmount() {
		return chargeAmount;
	}

	public void setChargeAmount(BigDecimal chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	public List<Item> getItems() {
		return items;
	}
}
