/*
 * Holds one currency's line figures and points to the matching header-currency record through
 * invoiceHeaderCurrency. currency and invoiceCurrencyType are kept here as well, and nothing in
 * this class checks that they agree with that header record. Both constructors apply
 * fillDefaultValues, so every figure starts at 0 and every reference at null.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;

/**
 * The price and amount of an invoice line in one further currency (the ID is the line's).
 */
public class InvoiceLineCurrency extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Currency currency;

	private int invoiceCurrencyType;

	private double price;

	private double amount;

	/**
	 * Stored next to price and amount; like them, it is a double set as given, with no conversion
	 * done in this class.
	 */
	private double repairPricePerMinute;

	private InvoiceHeaderCurrency invoiceHeaderCurrency;

	public InvoiceLineCurrency() {
		super();
		fillDefaultValues();
	}

	public InvoiceLineCurrency(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field, including the header-currency link; a field added to the class must be
	 * reset here too.
	 */
	@Override
	public void fillDefaultValues() {
		currency = null;
		invoiceCurrencyType = 0;
		price = 0;
		amount = 0;
		repairPricePerMinute = 0;
		invoiceHeaderCurrency = null;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public int getInvoiceCurrencyType() {
		return invoiceCurrencyType;
	}

	public void setInvoiceCurrencyType(int invoiceCurrencyType) {
		this.invoiceCurrencyType = invoiceCurrencyType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getRepairPricePerMinute() {
		return repairPricePerMinute;
	}

	public void setRepairPricePerMinute(double repairPricePerMinute) {
		this.repairPricePerMinute = repairPricePerMinute;
	}

	public InvoiceHeaderCurrency getInvoiceHeaderCurrency() {
		return invoiceHeaderCurrency;
	}

	public void setInvoiceHeaderCurrency(InvoiceHeaderCurrency invoiceHeaderCurrency) {
		this.invoiceHeaderCurrency = invoiceHeaderCurrency;
	}
}
