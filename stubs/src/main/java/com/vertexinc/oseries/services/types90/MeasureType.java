/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a quantity. The stand-in
 * services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class MeasureType {

	private BigDecimal value;

	public void setValue(BigDecimal value) {
		this.value = value;
	}
}
