/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a line item of a quotation
 * response with the taxes calculated for it. The stand-in services answer locally; nothing is sent
 * anywhere.
 */
package com.vertexinc.oseries.services.types90;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class LineItemQSOType {

	private String lineItemId;

	private List<TaxesType> taxes = new ArrayList<>();

	public String getLineItemId() {
		return lineItemId;
	}

	public void setLineItemId(String lineItemId) {
		this.lineItemId = lineItemId;
	}

	public List<TaxesType> getTaxes() {
		return taxes;
	}
}
