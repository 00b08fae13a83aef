/*
 * Stand-in for the FreedomPay Freeway web-service client (data types): the answer to a request:
 * the decision (ACCEPT or REJECT), the reason code and message, and for an accepted request the
 * card token and its expiry (yyyy-MM-dd). The stand-in service (FreewayService) answers locally;
 * nothing is sent anywhere.
 */
package com.freedompay.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ReplyMessage {

	String decision;

	int reasonCode;

	String message;

	String token;

	String tokenExpiration;

	public String getDecision() {
		return decision;
	}

	public int getReasonCode() {
		return reasonCode;
	}

	public String getMessage() {
		return message;
	}

	public String getToken() {
		return token;
	}

	public String getTokenExpiration() {
		return tokenExpiration;
	}
}
