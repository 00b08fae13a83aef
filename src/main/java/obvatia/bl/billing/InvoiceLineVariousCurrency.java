/*
 * Holds the amounts of a various invoice line expressed in one other currency: the currency and
 * its invoice currency type, the over amount, VAT amount, minimum, maximum and price. It extends
 * PersistentObject directly and calls fillDefaultValues from both constructors, so a new object
 * starts with no currency and every number at 0.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;

/**
 * The amounts of a various invoice line in one further currency (the ID is the line's).
 */
public class InvoiceLineVariousCurrency extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Currency currency;

	private int invoiceCurrencyType;

	private double overAmount;

	private double vatAmount;

	private double minimumAmount;

	private double maximumAmount;

	private double price;

	public InvoiceLineVariousCurrency() {
		super();
		// Called after super() so that the fields below hold their defaults once construction
		// ends.
		fillDefaultValues();
	}

	public InvoiceLineVariousCurrency(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets only the fields of this class; no superclass version is called.
	 */
	@Override
	public void fillDefaultValues() {
		currency = null;
		invoiceCurrencyType = 0;
		overAmount = 0;
		vatAmount = 0;
		minimumAmount = 0;
		maximumAmount = 0;
		price = 0;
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

	public double getOverAmount() {
		return overAmount;
	}

	public void setOverAmount(double overAmount) {
		this.overAmount = overAmount;
	}

	public double getVatAmount() {
		return vatAmount;
	}

	public void setVatAmount(double vatAmount) {
		this.vatAmount = vatAmount;
	}

	public double getMinimumAmount() {
		return minimumAmount;
	}

	public void setMinimumAmount(double minimumAmount) {
		this.minimumAmount = minimumAmount;
	}

	public double getMaximumAmount() {
		return maximumAmount;
	}

	public void setMaximumAmount(double maximumAmount) {
		this.maximumAmount = maximumAmount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
