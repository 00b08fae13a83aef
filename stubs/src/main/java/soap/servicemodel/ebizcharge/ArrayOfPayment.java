/*
 * Stand-in for the eBizCharge payment gateway web-service client (data types): the payments a
 * search found. The stand-in service (EBizService) answers locally; nothing is sent anywhere and
 * nothing is charged.
 */
package soap.servicemodel.ebizcharge;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfPayment {

	private final List<Payment> payment = new ArrayList<>();

	public List<Payment> getPayment() {
		return payment;
	}
}
