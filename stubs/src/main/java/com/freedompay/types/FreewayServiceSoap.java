/*
 * Stand-in for the FreedomPay Freeway web-service client: the port. See FreewayService; nothing is
 * sent anywhere and nothing is charged.
 */
package com.freedompay.types;

public interface FreewayServiceSoap {

	/** Decides on the request and answers it. */
	ReplyMessage submit(RequestMessage request);
}
