package obvatia.bl.billing;

import obvatia.bl.customer.CustomerCreditCard;
import obvatia.dto.ws.freedompay.BillToCustomerDTO;
import obvatia.dto.ws.freedompay.LoggingDataDTO;
import obvatia.dto.ws.freedompay.ResponseDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.ws.freedompay.wsclient.FreedomPayWSClient;

import com.freedompay.types.ReplyMessage;
import com.freedompay.types.RequestMessage;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.sql.Date;
import java.time.LocalDate;

import javax.xml.ws.WebServiceException;

import org.springframework.stereotype.Service;

/**
 * The credit card transactions of the FreedomPay gateway: the gateway keeps the cards, the program
 * their tokens.
 */
@Service
public class ProcessCreditCardTransactionFreedomPay extends ProcessCreditCardTransactionCommon {

	static final String FUNCTION_TEST_CARD = "TestCard";

	static final String DECISION_ACCEPT = "ACCEPT";

	/**
	 * Has FreedomPay verify the stored card with a zero-amount request on its token. When the
	 * gateway accepts, the card takes the token and its expiry from the answer and the status
	 * message is empty; otherwise the message holds the gateway's reason code and text.
	 *
	 * @return the answer with the (updated) card; null when the gateway could not be reached
	 * @throws ServerArchipelException when the setting CREDITCARDHOST is no URL
	 */
	public ResponseDTO processTestCard(BillToCustomerDTO billToCustomer, CustomerCreditCard customerCreditCard) throws ServerArchipelException {
		RequestMessage request = new RequestMessage();
		// Customer number and the time of the request, joined by a hyphen, e.g. customer 1042
		// gives "1042-" followed by the time in sdfCompact's format.
		request.setMerchantReferenceCode(billToCustomer.getCustomerNumber() + "-" + sdfCompact.format(new java.util.Date()));
		request.setBillToCustomerNumber(String.valueOf(billToCustomer.getCustomerNumber()));
		request.setBillToName(billToCustomer.getCustomerName());
		request.setToken(customerCreditCard.getToken());
		request.setExpirationMonth(customerCreditCard.getCardExpiryMonth());
		request.setExpirationYear(customerCreditCard.getCardExpiryYear());
		// The amount stays zero because this request only tests the card and charges nothing.
		request.setChargeAmount(BigDecimal.ZERO);

		LoggingDataDTO loggingDataDTO = new LoggingDataDTO();
		loggingDataDTO.setTransactionID(customerCreditCard.getID());
		loggingDataDTO.setFunction(FUNCTION_TEST_CARD);
		loggingDataDTO.setBillToCustomerNumber(billToCustomer.getCustomerNumber());
		// Without a current system user, the username in the log data stays null.
		loggingDataDTO.setUsername(getCurrentSystemUser() != null ? getCurrentSystemUser().getName() : null);

		ReplyMessage reply;
		try {
			// A MalformedURLException is rethrown, but a WebServiceException is only logged and
			// turns into a null return, so callers must check for null.
			reply = new FreedomPayWSClient().callFreewayService(request, loggingDataDTO);
		} catch (MalformedURLException e) {
			throw new ServerArchipelException("System setting CREDITCARDHOST is not set correctly", e.getMessage(), e);
		} catch (WebServiceException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "FreedomPay test card of customer " + billToCustomer.getCustomerNumber() + ": " + e.getMessage());
			return null;
		}

		ResponseDTO response = new ResponseDTO();
		response.setCustomerCreditCard(customerCreditCard);
		// Only the exact, case-sensitive decision "ACCEPT" counts. Any other decision, including
		// null, takes the else branch.
		if (DECISION_ACCEPT.equals(reply.getDecision())) {
			customerCreditCard.setToken(reply.getToken());
			customerCreditCard.setTokenCreateDate(Date.valueOf(LocalDate.now()));
			// LocalDate.parse takes only the ISO year-month-day form. A null expiration or any
			// other form throws.
			customerCreditCard.setTokenExpiryDate(Date.valueOf(LocalDate.parse(reply.getTokenExpiration())));
			// An empty message marks success, so callers tell success from refusal by the message
			// alone.
			response.setProcStatusMessage("");
		} else {
			// The reason code and the message are joined by one space. A null part shows as
			// "null".
			response.setProcStatusMessage(reply.getReasonCode() + " " + reply.getMessage());
		}
		return response;
	}
}
