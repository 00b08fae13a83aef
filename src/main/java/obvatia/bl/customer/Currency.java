package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A currency: its code, description, the decimals of its prices and of its invoice amounts, and
 * its fixed exchange rate against the currency of the plant.
 */
public class Currency extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private int decimals;

	private int invoiceAmountDecimals;

	private double exchangeRate;

	public Currency() {
		super();
		fillDefaultValues();
	}

	public Currency(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// Prices and invoice amounts both default to two decimals. They are kept apart so that
		// prices can carry more decimals than billed amounts, e.g. 4 for a price of 0.1234 and 2
		// for the invoice total.
		decimals = 2;
		invoiceAmountDecimals = 2;
		// A rate of 1 leaves amounts unchanged, so a new currency counts the same as the plant
		// currency until its rate is set.
		exchangeRate = 1;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the number of decimals of prices in the currency
	 */
	public int getDecimals() {
		return decimals;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	/**
	 * @return the number of decimals of invoice amounts in the currency
	 */
	public int getInvoiceAmountDecimals() {
		return invoiceAmountDecimals;
	}

	public void setInvoiceAmountDecimals(int invoiceAmountDecimals) {
		this.invoiceAmountDecimals = invoiceAmountDecimals;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	@Override
	public String toString() {
		// Returns the bare code, which is null for a currency whose code was never set.
		return code;
	}
}
