/*
 * Stand-in for the eBizCharge payment gateway web-service client: the port. See EBizService;
 * nothing is sent anywhere and nothing is charged.
 */
package soap.servicemodel.ebizcharge;

import javax.xml.datatype.XMLGregorianCalendar;

public interface IeBizService {

	CustomerResponse addCustomer(SecurityToken securityToken, Customer customer);

	/** The customer by its ID or, when no ID is given, by its internal ID. */
	Customer getCustomer(SecurityToken securityToken, String customerId, String customerInternalId);

	/** Records the payment form and gives the URL the customer pays it at. */
	String getEbizWebFormURL(SecurityToken securityToken, EbizWebForm ebizWebForm);

	/** The payments of the customer received through payment forms between the two moments that meet all filters. */
	ArrayOfPayment searchEbizWebFormReceivedPayments(SecurityToken securityToken, String customerId, XMLGregorianCalendar fromDateTime,
			XMLGregorianCalendar toDateTime, ArrayOfSearchFilter filters, int start, int limit, String sort);
}
