/*
 * Stand-in for the Vertex O Series tax web-service client (data types): the product of a line
 * item: its code and product class. The stand-in services answer locally; nothing is sent
 * anywhere.
 */
package com.vertexinc.oseries.services.types90;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Product {

	private String value;

	private String productClass;

	public void setValue(String value) {
		this.value = value;
	}

	public void setProductClass(String productClass) {
		this.productClass = productClass;
	}
}
