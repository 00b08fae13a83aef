package obvatia.bl.billing;

/**
 * The payment types of the AR transactions (PAYMENTTYPE) with the descriptions under which tables
 * such as the small value write-off control name them.
 */
public enum ARTransactionPaymentTypeDescription {

	CASH(0, "Cash"),
	CHECK(1, "Check"),
	CREDIT_CARD(2, "Credit card"),
	CANCELLATION(9, "Cancellation"),
	ACH(12, "ACH");

	private final int paymentTypeNumber;

	private final String description;

	ARTransactionPaymentTypeDescription(int paymentTypeNumber, String description) {
		this.paymentTypeNumber = paymentTypeNumber;
		this.description = description;
	}

	/**
	 * @return the number of the payment type with the given description or name (case-insensitive),
	 *         -1 when there is none
	 */
	public static int getPaymentTypeNumber(String description) {
		if (description != null) {
			String wanted = description.trim();
			for (ARTransactionPaymentTypeDescription type : values()) {
				// Matches the trimmed text against the description, or against the constant name
				// with spaces read as underscores: " credit card " and "CREDIT_CARD" both give 2.
				if (type.description.equalsIgnoreCase(wanted) || type.name().equalsIgnoreCase(wanted.replace(' ', '_'))) {
					return type.paymentTypeNumber;
				}
			}
		}
		// Null and unknown text both give -1.
		return -1;
	}
}
