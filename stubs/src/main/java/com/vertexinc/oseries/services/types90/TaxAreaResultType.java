/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a tax area found for an
 * address. The stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TaxAreaResultType {

	private BigInteger taxAreaId;

	public BigInteger getTaxAreaId() {
		return taxAreaId;
	}

	public void setTaxAreaId(BigInteger taxAreaId) {
		this.taxAreaId = taxAreaId;
	}
}
