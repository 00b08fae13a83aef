/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a line item of a quotation
 * request. The stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class LineItemQSIType {

	private BigInteger lineItemNumber;

	private String lineItemId;

	private Product product;

	private MeasureType quantity;

	private AmountType extendedPrice;

	private LocationType destination;

	public void setLineItemNumber(BigInteger lineItemNumber) {
		this.lineItemNumber = lineItemNumber;
	}

	public String getLineItemId() {
		return lineItemId;
	}

	public void setLineItemId(String lineItemId) {
		this.lineItemId = lineItemId;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setQuantity(MeasureType quantity) {
		this.quantity = quantity;
	}

	public AmountType getExtendedPrice() {
		return extendedPrice;
	}

	public void setExtendedPrice(AmountType extendedPrice) {
		this.extendedPrice = extendedPrice;
	}

	public LocationType getDestination() {
		return destination;
	}

	public void setDestination(LocationType destination) {
		this.destination = destination;
	}
}
