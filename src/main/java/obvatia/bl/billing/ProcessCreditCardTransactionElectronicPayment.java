package obvatia.bl.billing;

/**
 * The electronic payment of a customer's open invoices or statement with a credit card.
 */
public final class ProcessCreditCardTransactionElectronicPayment {

	/**
	 * The kinds of amount of the open debit of an invoice or statement that a payment is made for.
	 */
	public enum Amount {
		/** The amount still open. */
		OPEN,
		/** The discount granted when the open amount is paid now. */
		DISCOUNT,
		/** The amount to pay: the open amount less the discount. */
		TO_PAY
	}

	/**
	 * The constructor is private and the class is final, so it is never instantiated; only its
	 * nested enum is used.
	 */
	private ProcessCreditCardTransactionElectronicPayment() {
	}
}
