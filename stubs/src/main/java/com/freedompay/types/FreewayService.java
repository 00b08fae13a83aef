/*
 * Stand-in for the FreedomPay Freeway web-service client (card payments on stored tokens): decides
 * locally on each request from its card data; nothing is sent anywhere and nothing is charged. A
 * request is accepted when its token is all digits (12 to 19) and passes the Luhn check, the card's
 * expiry month has not passed, the amount is not negative and, when line items are given, they add
 * up to the amount. Otherwise it is rejected with the reason: 1 no token, 2 invalid token, 3 card
 * expired, 4 invalid amount, 5 line items do not add up to the amount. An accepted request keeps
 * its token, which expires with the card (the last day of the expiry month).
 */
package com.freedompay.types;

import java.math.BigDecimal;
import java.net.URL;
import java.time.YearMonth;

import standin.soap.LocalSoapPort;

public class FreewayService {

	static final String ACCEPT = "ACCEPT";

	static final String REJECT = "REJECT";

	private final URL wsdlLocation;

	public FreewayService(URL wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	public FreewayServiceSoap getFreewayServiceSoap() {
		return new Port(wsdlLocation);
	}

	/** Whether the digits pass the Luhn check. */
	static boolean luhn(String digits) {
		int sum = 0;
		for (int i = 0; i < digits.length(); i++) {
			int digit = digits.charAt(digits.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	static ReplyMessage decide(RequestMessage request) {
		String token = request.getToken() == null ? "" : request.getToken().trim();
		int year = request.getExpirationYear() < 100 ? 2000 + request.getExpirationYear() : request.getExpirationYear();
		BigDecimal amount = request.getChargeAmount() == null ? BigDecimal.ZERO : request.getChargeAmount();
		if (token.isEmpty()) {
			return reply(REJECT, 1, "The request has no card token", null, null);
		}
		if (!token.matches("\\d{12,19}") || !luhn(token)) {
			return reply(REJECT, 2, "The card token is not valid", null, null);
		}
		if (request.getExpirationMonth() < 1 || request.getExpirationMonth() > 12 || YearMonth.of(year, request.getExpirationMonth()).isBefore(YearMonth.now())) {
			return reply(REJECT, 3, "The card has expired", null, null);
		}
		if (amount.signum() < 0) {
			return reply(REJECT, 4, "The amount is negative", null, null);
		}
		if (!request.getItems().isEmpty()) {
			BigDecimal total = request.getItems().stream().map(i -> i.getTotalAmount() == null ? BigDecimal.ZERO : i.getTotalAmount())
					.reduce(BigDecimal.ZERO, BigDecimal::add);
			if (total.compareTo(amount) != 0) {
				return reply(REJECT, 5, "The line items add up to " + total + ", not to the amount " + amount, null, null);
			}
		}
		YearMonth expiry = YearMonth.of(year, request.getExpirationMonth());
		return reply(ACCEPT, 0, "Approved", token, expiry.atEndOfMonth().toString());
	}

	private static ReplyMessage reply(String decision, int reasonCode, String message, String token, String tokenExpiration) {
		ReplyMessage reply = new ReplyMessage();
		reply.decision = decision;
		reply.reasonCode = reasonCode;
		reply.message = message;
		reply.token = token;
		reply.tokenExpiration = tokenExpiration;
		return reply;
	}

	private static final class Port extends LocalSoapPort implements FreewayServiceSoap {

		Port(URL endpoint) {
			super("urn:standin:freedompay", endpoint);
		}

		@Override
		public ReplyMessage submit(RequestMessage request) {
			return exchange("Submit", RequestMessage.class, request, ReplyMessage.class, FreewayService::decide);
		}
	}
}
