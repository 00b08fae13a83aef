/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a quotation request: the
 * document number and its line items. The stand-in services answer locally; nothing is sent
 * anywhere.
 */
package com.vertexinc.oseries.services.types90;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class QuotationRequestType {

	private String documentNumber;

	private List<LineItemQSIType> lineItem = new ArrayList<>();

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public List<LineItemQSIType> getLineItem() {
		return lineItem;
	}
}
