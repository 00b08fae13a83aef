/*
 * Wraps the eBiz SOAP service for three operations: registering a customer, getting a hosted
 * payment-form URL, and listing the payments received through that form. The constructor loads the
 * WSDL from the classpath, builds the service port and fills one SecurityToken with decrypted
 * credentials. Every later call reuses that token, so an instance is bound to one plant's settings
 * and one environment. Each method converts its input with an adapter, calls the service, and
 * wraps failures in CreditCardTransactionUSAEPayWebProcessException, taking message text from the
 * CreditCardTransaction_Res bundle.
 */
package obvatia.ws.usaepay.web;

import obvatia.bl.customer.Customer;
import obvatia.bl.plant.PlantCreditCardEBC;
import obvatia.exceptions.CreditCardTransactionUSAEPayWebProcessException;
import obvatia.util.ABSCripto;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSServerUtils;
import obvatia.ws.usaepay.web.adapter.CustomerAdapter;
import obvatia.ws.usaepay.web.adapter.EbizWebFormAdapter;
import obvatia.ws.usaepay.web.adapter.PaymentAdapter;
import obvatia.ws.usaepay.web.domain.EbizWebFormDto;
import obvatia.ws.usaepay.web.domain.PaymentDto;

import java.net.URL;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import soap.servicemodel.ebizcharge.ArrayOfPayment;
import soap.servicemodel.ebizcharge.ArrayOfSearchFilter;
import soap.servicemodel.ebizcharge.CustomerResponse;
import soap.servicemodel.ebizcharge.EBizService;
import soap.servicemodel.ebizcharge.EbizWebForm;
import soap.servicemodel.ebizcharge.IeBizService;
import soap.servicemodel.ebizcharge.Payment;
import soap.servicemodel.ebizcharge.SearchFilter;
import soap.servicemodel.ebizcharge.SecurityToken;

public class USAEPayWebClient {

	/**
	 * Service error code that addCustomer treats as a non-failure: instead of throwing, it looks
	 * up the customer that already exists.
	 */
	public static final int ERROR_CODE_CUSTOMER_EXISTS = 2;

	private IeBizService eBizService;
	private SecurityToken securityToken;
	private ABSResourceBundle res;

	public USAEPayWebClient(PlantCreditCardEBC plantCreditCardEBC) throws Exception {
		// The WSDL is read as a classpath resource through the class loader of the generated
		// service class.
		URL wsdlLocation = EBizService.class.getClassLoader().getResource("eBizService.wsdl");
		EBizService service = new EBizService(wsdlLocation);
		eBizService = service.getEBizService();

		securityToken = new SecurityToken();
		// Environment 1 selects the production credential set, and every other value, including 0,
		// selects the test set. Each stored value is decrypted before it is put in the token.
		if (plantCreditCardEBC.getEnvironment() == 1) {
			// **********
			// Produccion
			// **********
			securityToken.setSecurityId(ABSCripto.decryptPassword(plantCreditCardEBC.getSecurityID()));
			securityToken.setUserId(ABSCripto.decryptPassword(plantCreditCardEBC.getUserID()));
			securityToken.setPassword(ABSCripto.decryptPassword(plantCreditCardEBC.getPassword()));
		} else {
			// *****
			// Prueba
			// *****
			securityToken.setSecurityId(ABSCripto.decryptPassword(plantCreditCardEBC.getTestSecurityID()));
			securityToken.setUserId(ABSCripto.decryptPassword(plantCreditCardEBC.getTestUserID()));
			securityToken.setPassword(ABSCripto.decryptPassword(plantCreditCardEBC.getTestPassword()));
		}
		
		// Supplies the localized text for the exception messages thrown by the methods below.
		this.res = ABSResourceBundle.getBundle("CreditCardTransaction_Res");
	}

	/*
	 * Dar de alta el cliente en el EBC
	 */
	public String addCustomer(Customer customer) throws CreditCardTransactionUSAEPayWebProcessException {
		CustomerAdapter customerAdapter = new CustomerAdapter();
		String customerInternalId = null;
		soap.servicemodel.ebizcharge.Customer webCustomer = customerAdapter.convert(customer);

		try {
			CustomerResponse response = eBizService.addCustomer(securityToken, webCustomer);
			// A non-empty error string marks a failed call. Only error code 2 is recovered from;
			// any other code is thrown with the detail "code / text", so code 7 gives "7 / "
			// followed by the service's error text.
			if (response.getError() != null && !response.getError().isEmpty()) {
				if (response.getErrorCode() != ERROR_CODE_CUSTOMER_EXISTS) {
					throw new CreditCardTransactionUSAEPayWebProcessException(res.getString("msgExceptionOccurredWhileTryingToAddCustomer"), response.getErrorCode() + " / " + response.getError());
				} else {
					// The customer already exists: get it and obtain their internal id
					soap.servicemodel.ebizcharge.Customer ebizCustomer = eBizService.getCustomer(securityToken, String.valueOf(customer.getNumber()), null);
					// The lookup uses the same customer number that CustomerAdapter sent as the
					// customer id.
					customerInternalId = ebizCustomer.getCustomerInternalId();
				}
			} else {
				customerInternalId = response.getCustomerInternalId();
			}
			return customerInternalId;
		} catch (Exception exc) {
			// Any failure, including the exception raised above for other error codes, is
			// rewrapped here with the original exception as the cause.
			throw new CreditCardTransactionUSAEPayWebProcessException(exc.getMessage(), exc);
		}
	}
	
	/*
	 * Get the payment url of the ebizwebform
	 */
	public String getEbizWebFormURL(EbizWebFormDto ebizWebFormDto) throws CreditCardTransactionUSAEPayWebProcessException {
		// Conversion runs outside the try, so an adapter failure reaches the caller as the
		// adapter's own exception, without the bundle message.
		EbizWebFormAdapter ebizWebFormAdapter = new EbizWebFormAdapter();
		EbizWebForm ebizWebForm = ebizWebFormAdapter.convert(ebizWebFormDto);
		
		try {
			return eBizService.getEbizWebFormURL(securityToken, ebizWebForm);
		} catch (Exception exc) {
			throw new CreditCardTransactionUSAEPayWebProcessException(res.getString("msgExceptionOccurredWhileTryingToGetEbizWebFormURL"), exc.getMessage(), exc);
		}
	}
	
	/*
	 * Search for received payments for a given customer and transaction lookup key
	 */
	public List<PaymentDto> searchEbizWebFormReceivedPayments(long customerNumber, java.sql.Timestamp fromPaymentRequestDateTime, long transactionLookupKey) throws CreditCardTransactionUSAEPayWebProcessException {
		List<PaymentDto> paymentList = new ArrayList<PaymentDto>();
	
		try {
			// A single filter limits the results to the given lookup key: key 4711 becomes
			// TransactionLookupKey eq "4711".
			ArrayOfSearchFilter searchFilters = new ArrayOfSearchFilter();
			SearchFilter searchFilter = new SearchFilter();
			searchFilter.setFieldName("TransactionLookupKey");
			searchFilter.setComparisonOperator("eq");
			searchFilter.setFieldValue(String.valueOf(transactionLookupKey));
			searchFilters.getSearchFilter().add(searchFilter);

			// The date window runs from the given request time to one minute after the current
			// local time. Results start at index 0 and are capped at 1000 records.
			ArrayOfPayment payments = eBizService.searchEbizWebFormReceivedPayments(securityToken, 
					String.valueOf(customerNumber), 
					ABSServerUtils.fromTimestampToXMLGregorianCalendar(fromPaymentRequestDateTime), 
					ABSServerUtils.fromTimestampToXMLGregorianCalendar(Timestamp.valueOf(LocalDateTime.now().plusMinutes(1))), 
					searchFilters, 
					0, 
					1000,
					null);
			
			// Payments are converted in order. A parse failure in any one of them aborts the whole
			// search through the catch below, so no partial list is returned.
			PaymentAdapter paymentAdapter = new PaymentAdapter();
			for (Payment payment : payments.getPayment()) {
				paymentList.add(paymentAdapter.convert(payment));
			}
			
			return paymentList;
		} catch (Exception exc) {
			// The bundle text and the cause's message are joined with no separator.
			throw new CreditCardTransactionUSAEPayWebProcessException(res.getString("msgExceptionOccurredWhileTryingToSearchEbizWebFormReceivedPayments") + exc.getMessage(), exc);
		}
	}
	
}
