/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a tax area request. The
 * stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TaxAreaRequestType {

	private TaxAreaLookupType taxAreaLookup;

	public TaxAreaLookupType getTaxAreaLookup() {
		return taxAreaLookup;
	}

	public void setTaxAreaLookup(TaxAreaLookupType taxAreaLookup) {
		this.taxAreaLookup = taxAreaLookup;
	}
}
