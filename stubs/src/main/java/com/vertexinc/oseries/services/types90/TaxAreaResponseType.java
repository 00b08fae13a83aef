/*
 * Stand-in for the Vertex O Series tax web-service client (data types): a tax area response: the
 * tax areas found. The stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TaxAreaResponseType {

	private List<TaxAreaResultType> taxAreaResult = new ArrayList<>();

	public List<TaxAreaResultType> getTaxAreaResult() {
		return taxAreaResult;
	}
}
