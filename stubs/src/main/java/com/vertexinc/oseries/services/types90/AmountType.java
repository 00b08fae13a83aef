/*
 * Stand-in for the Vertex O Series tax web-service client (data types): an amount of money. The
 * stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class AmountType {

	private BigDecimal value;

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}
}
