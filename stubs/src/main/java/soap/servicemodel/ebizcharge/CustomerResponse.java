/*
 * Stand-in for the eBizCharge payment gateway web-service client (data types): the answer to
 * adding a customer: its internal ID, or the error (code 2: the customer exists already). The
 * stand-in service (EBizService) answers locally; nothing is sent anywhere and nothing is charged.
 */
package soap.servicemodel.ebizcharge;

public class CustomerResponse {

	String customerInternalId;

	String error;

	int errorCode;

	public String getCustomerInternalId() {
		return customerInternalId;
	}

	public String getError() {
		return error;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
