/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a quotation response: the
 * line items with their taxes. The stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class QuotationResponseType {

	private String documentNumber;

	private List<LineItemQSOType> lineItem = new ArrayList<>();

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public List<LineItemQSOType> getLineItem() {
		return lineItem;
	}
}
