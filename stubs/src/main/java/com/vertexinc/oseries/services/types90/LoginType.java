/*
 * Stand-in for the Vertex O Series tax web-service client (data types): the login of a request, by
 * trusted ID. The stand-in services answer locally; nothing is sent anywhere.
 */
package com.vertexinc.oseries.services.types90;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class LoginType {

	private String trustedId;

	public String getTrustedId() {
		return trustedId;
	}

	public void setTrustedId(String trustedId) {
		this.trustedId = trustedId;
	}
}
