/*
 * Stand-in for the FreedomPay Freeway web-service client (data types): a line item of a request,
 * as the invoice lines fill it. The stand-in service (FreewayService) answers locally; nothing is
 * sent anywhere.
 */
package com.freedompay.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Item {

	private String description;

	private BigDecimal totalAmount;

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
}
