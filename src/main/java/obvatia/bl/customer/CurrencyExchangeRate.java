/*
 * Holds the rate that converts amounts from one currency to another, starting on a given date. The
 * class only stores the pair, the date and the rate; it does not look up which rate applies on a
 * given date and does not convert amounts itself.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The rate to convert amounts from one currency to another, valid from a date until the next rate
 * of the same pair of currencies.
 */
public class CurrencyExchangeRate extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Currency fromCurrency;

	private Currency toCurrency;

	/**
	 * java.sql.Date is the JDBC date type. It stays null until it is set.
	 */
	private Date validFrom;

	private double exchangeRate;

	public CurrencyExchangeRate() {
		super();
		fillDefaultValues();
	}

	public CurrencyExchangeRate(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		fromCurrency = null;
		toCurrency = null;
		validFrom = null;
		// The rate starts at 0, not 1, so an object whose rate was never set turns any amount into
		// 0.
		exchangeRate = 0;
	}

	public Currency getFromCurrency() {
		return fromCurrency;
	}

	public void setFromCurrency(Currency fromCurrency) {
		this.fromCurrency = fromCurrency;
	}

	public Currency getToCurrency() {
		return toCurrency;
	}

	public void setToCurrency(Currency toCurrency) {
		this.toCurrency = toCurrency;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}
}
