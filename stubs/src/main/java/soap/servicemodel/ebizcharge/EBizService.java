/*
 * Stand-in for the eBizCharge payment gateway web-service client (customers, hosted payment forms
 * and the payments received on them): keeps the merchant's customers, forms and payments in
 * memory and answers locally; nothing is sent anywhere and nothing is charged. Any security token
 * with a security ID, user ID and password is taken as a merchant (the security ID and user ID);
 * an incomplete one is refused. Nobody can open the form URL here: the payer's part is
 * payWebForm, which approves a card number of 12 to 19 digits that passes the Luhn check and
 * whose expiry month has not passed, and declines any other with the reason.
 */
package soap.servicemodel.ebizcharge;

import java.math.BigDecimal;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.datatype.XMLGregorianCalendar;

import standin.soap.LocalSoapPort;

public class EBizService {

	static final String FORM_URL = "http://localhost/ebizcharge-standin/webform/";

	private static final Map<String, Customer> CUSTOMERS = new ConcurrentHashMap<>();

	private static final Map<String, EbizWebForm> FORMS = new ConcurrentHashMap<>();

	private static final Map<String, String> FORM_MERCHANTS = new ConcurrentHashMap<>();

	private static final List<Payment> PAYMENTS = new ArrayList<>();

	private static final AtomicLong REFERENCES = new AtomicLong(System.currentTimeMillis() / 1000);

	private final URL wsdlLocation;

	public EBizService() {
		this(null);
	}

	public EBizService(URL wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	/**
	 * Unlike the generated client, whose port sends each call to the gateway, this returns a new
	 * local Port; all ports read and write the same static maps and payment list, so whatever one
	 * EBizService records is seen through every other one until the JVM ends.
	 */
	public IeBizService getEBizService() {
		return new Port(wsdlLocation);
	}

	/**
	 * The payer pays the form at the URL with the card: an approved payment is recorded and its
	 * reference number returned.
	 *
	 * @throws IllegalStateException with the reason when the card is declined
	 */
	public static String payWebForm(String formURL, String cardNumber, int expiryMonth, int expiryYear) {
		String formID = formURL.substring(formURL.lastIndexOf('/') + 1);
		EbizWebForm form = FORMS.get(formID);
		if (form == null) {
			throw new IllegalArgumentException("No payment form " + formURL);
		}
		String number = cardNumber == null ? "" : cardNumber.replaceAll("[ -]", "");
		if (!number.matches("\\d{12,19}") || !luhn(number)) {
			throw new IllegalStateException("Declined: the card number is not valid");
		}
		if (expiryMonth < 1 || expiryMonth > 12 || YearMonth.of(expiryYear < 100 ? 2000 + expiryYear : expiryYear, expiryMonth).isBefore(YearMonth.now())) {
			throw new IllegalStateException("Declined: the card has expired");
		}
		Payment payment = new Payment();
		payment.merchant = FORM_MERCHANTS.get(formID);
		payment.customerId = form.customerId;
		payment.transactionLookupKey = form.transactionLookupKey;
		payment.paidAt = LocalDateTime.now().withNano(0);
		// Here the merchant ID is the hash of the security ID and user ID modulo 1000000, so two
		// merchants can get the same one, whereas the real gateway reports an ID it assigned to
		// the merchant.
		payment.merchantId = String.valueOf(Math.floorMod(payment.merchant.hashCode(), 1000000));
		payment.currency = currencyNumber(form.currencyCode);
		payment.refNum = String.valueOf(REFERENCES.incrementAndGet());
		payment.last4 = number.substring(number.length() - 4);
		payment.paymentMethod = brand(number);
		payment.paidAmount = form.amountDue.toPlainString();
		payment.invoiceNumber = form.invoiceNumber;
		synchronized (PAYMENTS) {
			PAYMENTS.add(payment);
		}
		FORMS.remove(formID);
		return payment.refNum;
	}

	static boolean luhn(String digits) {
		int sum = 0;
		for (int i = 0; i < digits.length(); i++) {
			int digit = digits.charAt(digits.length() - 1 - i) - '0';
			sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
		}
		return sum % 10 == 0;
	}

	private static String brand(String number) {
		int two = Integer.parseInt(number.substring(0, 2));
		int four = Integer.parseInt(number.substring(0, 4));
		if (number.startsWith("4")) {
			return "Visa";
		} else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
			return "MasterCard";
		} else if (two == 34 || two == 37) {
			return "American Express";
		} else if (four == 6011 || two == 65) {
			return "Discover";
		}
		return "Card";
	}

	/** The ISO 4217 number of the currency code, which may be given as the number already. */
	private static String currencyNumber(String currencyCode) {
		if (currencyCode == null || currencyCode.trim().isEmpty()) {
			return null;
		}
		String code = currencyCode.trim();
		return code.matches("\\d+") ? code : String.valueOf(Currency.getInstance(code.toUpperCase()).getNumericCode());
	}

	private static final class Port extends LocalSoapPort implements IeBizService {

		Port(URL endpoint) {
			super("urn:standin:ebizcharge", endpoint);
		}

		private static String merchant(SecurityToken token) {
			if (token == null || blank(token.securityId) || blank(token.userId) || blank(token.password)) {
				return null;
			}
			return token.securityId + "/" + token.userId;
		}

		private static String checkedMerchant(SecurityToken token) {
			String merchant = merchant(token);
			if (merchant == null) {
				throw fault("The security token is incomplete", "InvalidSecurityToken");
			}
			return merchant;
		}

		private static boolean blank(String text) {
			return text == null || text.trim().isEmpty();
		}

		@Override
		public CustomerResponse addCustomer(SecurityToken securityToken, Customer customer) {
			CustomerResponse response = new CustomerResponse();
			String merchant = merchant(securityToken);
			if (merchant == null || blank(customer.customerId)) {
				response.errorCode = 1;
				response.error = merchant == null ? "The security token is incomplete" : "The customer has no customer ID";
				return response;
			}
			// The internal ID is a name-based UUID of the merchant and customer ID, so adding the
			// same customer again gives the same value, whereas the real gateway assigns its own
			// internal ID.
			customer.customerInternalId = UUID.nameUUIDFromBytes((merchant + "/" + customer.customerId).getBytes()).toString();
			if (CUSTOMERS.putIfAbsent(merchant + "/" + customer.customerId, customer) != null) {
				response.errorCode = 2;
				response.error = "Customer " + customer.customerId + " exists already";
				return response;
			}
			response.customerInternalId = customer.customerInternalId;
			return response;
		}

		@Override
		public Customer getCustomer(SecurityToken securityToken, String customerId, String customerInternalId) {
			String merchant = checkedMerchant(securityToken);
			Customer found = customerId != null ? CUSTOMERS.get(merchant + "/" + customerId)
					: CUSTOMERS.entrySet().stream().filter(e -> e.getKey().startsWith(merchant + "/")
							&& e.getValue().customerInternalId.equals(customerInternalId)).map(Map.Entry::getValue).findFirst().orElse(null);
			if (found == null) {
				throw fault("Customer " + (customerId != null ? customerId : customerInternalId) + " not found", "NotFound");
			}
			return found;
		}

		@Override
		public String getEbizWebFormURL(SecurityToken securityToken, EbizWebForm ebizWebForm) {
			String merchant = checkedMerchant(securityToken);
			if (blank(ebizWebForm.customerId) || ebizWebForm.amountDue == null || ebizWebForm.amountDue.compareTo(BigDecimal.ZERO) <= 0) {
				throw fault("A payment form needs a customer ID and a positive amount due", "InvalidForm");
			}
			String formID = UUID.randomUUID().toString();
			FORMS.put(formID, ebizWebForm);
			FORM_MERCHANTS.put(formID, merchant);
			return FORM_URL + formID;
		}

		@Override
		public ArrayOfPayment searchEbizWebFormReceivedPayments(SecurityToken securityToken, String customerId, XMLGregorianCalendar fromDateTime,
				XMLGregorianCalendar toDateTime, ArrayOfSearchFilter filters, int start, int limit, String sort) {
			String merchant = checkedMerchant(securityToken);
			LocalDateTime from = fromDateTime == null ? LocalDateTime.MIN : fromDateTime.toGregorianCalendar().toZonedDateTime().toLocalDateTime();
			LocalDateTime to = toDateTime == null ? LocalDateTime.MAX : toDateTime.toGregorianCalendar().toZonedDateTime().toLocalDateTime();
			ArrayOfPayment found = new ArrayOfPayment();
			List<Payment> payments;
			synchronized (PAYMENTS) {
				payments = new ArrayList<>(PAYMENTS);
			}
			int skipped = 0;
			for (Payment payment : payments) {
				if (merchant.equals(payment.merchant) && (customerId == null || customerId.equals(payment.customerId))
						&& !payment.paidAt.isBefore(from) && !payment.paidAt.isAfter(to) && matches(payment, filters)
						&& skipped++ >= start && found.getPayment().size() < limit) {
					found.getPayment().add(payment);
				}
			}
			return found;
		}

		private static boolean matches(Payment payment, ArrayOfSearchFilter filters) {
			for (SearchFilter filter : filters == null ? new ArrayList<SearchFilter>() : filters.getSearchFilter()) {
				if (!"eq".equalsIgnoreCase(filter.comparisonOperator)) {
					throw fault("Comparison operator " + filter.comparisonOperator + " is not supported", "InvalidFilter");
				}
				String value;
				switch (filter.fieldName) {
					case "TransactionLookupKey":
						value = payment.transactionLookupKey;
						break;
					case "InvoiceNumber":
						value = payment.invoiceNumber;
						break;
					case "RefNum":
						value = payment.refNum;
						break;
					default:
						throw fault("Field " + filter.fieldName + " cannot be searched", "InvalidFilter");
				}
				if (!String.valueOf(filter.fieldValue).equals(value)) {
					return false;
				}
			}
			return true;
		}
	}
}
