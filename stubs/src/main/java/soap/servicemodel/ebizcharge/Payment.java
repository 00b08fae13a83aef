/*
 * Stand-in for the eBizCharge payment gateway web-service client (data types): a payment received
 * through a hosted payment form. The stand-in service (EBizService) answers locally; nothing is
 * sent anywhere and nothing is charged.
 */
package soap.servicemodel.ebizcharge;

import java.time.LocalDateTime;

public class Payment {

	String merchant;

	String customerId;

	String transactionLookupKey;

	LocalDateTime paidAt;

	String merchantId;

	String currency;

	String refNum;

	String last4;

	String paymentMethod;

	String paidAmount;

	String invoiceNumber;

	public String getMerchantId() {
		return merchantId;
	}

	public String getCurrency() {
		return currency;
	}

	public String getRefNum() {
		return refNum;
	}

	public String getLast4() {
		return last4;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	/** The moment paid as an ISO date-time. */
	public String getDatePaid() {
		return paidAt.toString();
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}
}
