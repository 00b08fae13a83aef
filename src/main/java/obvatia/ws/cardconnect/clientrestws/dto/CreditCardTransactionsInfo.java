package obvatia.ws.cardconnect.clientrestws.dto;

/**
 * The credit card transactions of a customer taken together for one electronic payment through the
 * CardConnect gateway (the result of the delegate's take-electronic-payment queries).
 */
public class CreditCardTransactionsInfo {
}
