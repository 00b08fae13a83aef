/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a postal address to find
 * the tax area of. The stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class PostalAddressType {

	private String streetAddress1;

	private String streetAddress2;

	private String city;

	private String mainDivision;

	private String subDivision;

	private String postalCode;

	private String country;

	public void setStreetAddress1(String streetAddress1) {
		this.streetAddress1 = streetAddress1;
	}

	public void setStreetAddress2(String streetAddress2) {
		this.streetAddress2 = streetAddress2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMainDivision() {
		return mainDivision;
	}

	public void setMainDivision(String mainDivision) {
		this.mainDivision = mainDivision;
	}

	public void setSubDivision(String subDivision) {
		this.subDivision = subDivision;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
