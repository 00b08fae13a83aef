/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a tax area lookup by
 * postal address. The stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TaxAreaLookupType {

	private PostalAddressType postalAddress;

	public PostalAddressType getPostalAddress() {
		return postalAddress;
	}

	public void setPostalAddress(PostalAddressType postalAddress) {
		this.postalAddress = postalAddress;
	}
}
