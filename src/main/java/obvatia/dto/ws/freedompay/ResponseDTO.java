package obvatia.dto.ws.freedompay;

import obvatia.bl.customer.CustomerCreditCard;

import java.io.Serializable;

/**
 * The answer of the card gateway: the processor status message (empty when approved) and the
 * credit card with its new token.
 */
public class ResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until set.
	 */
	private String procStatusMessage;

	/**
	 * The setter keeps the given card object itself, so later changes to that card show in this
	 * response.
	 */
	private CustomerCreditCard customerCreditCard;

	public String getProcStatusMessage() {
		return procStatusMessage;
	}

	public void setProcStatusMessage(String procStatusMessage) {
		this.procStatusMessage = procStatusMessage;
	}

	public CustomerCreditCard getCustomerCreditCard() {
		return customerCreditCard;
	}

	public void setCustomerCreditCard(CustomerCreditCard customerCreditCard) {
		this.customerCreditCard = customerCreditCard;
	}
}
