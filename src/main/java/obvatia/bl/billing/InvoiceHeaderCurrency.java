/*
 * Holds one currency's set of header figures as plain fields. Both constructors run
 * fillDefaultValues after the superclass constructor, so either way the object starts with no
 * currency, no rate date and every amount at 0, and a later call to fillDefaultValues resets it
 * the same way. Nothing here computes or checks one figure from another: callers store the rate
 * and the totals through the setters and read them back unchanged.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;

import java.sql.Date;

/**
 * The totals of an invoice header in one further currency (the ID is the header's), with the
 * exchange rate used.
 */
public class InvoiceHeaderCurrency extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Currency currency;

	/**
	 * Integer type code of this currency entry; 0 by default, and this class attaches no meaning
	 * to any value.
	 */
	private int invoiceCurrencyType;

	/**
	 * java.sql.Date keeps only a day; the setter keeps the caller's instance, so changing that
	 * Date later also changes this record.
	 */
	private Date exchangeRateDate;

	/**
	 * Stays 0 until set, so a 0 here can also mean that no rate has been stored yet.
	 */
	private double exchangeRate;

	private double creditSqueezeAmount;

	private double roundingAmount;

	private double preBillAmount;

	/**
	 * Like the other amounts, a double stored exactly as passed, with no rounding or sign check in
	 * this class.
	 */
	private double totalAmountExclVAT;

	private double totalVATAmount;

	private double payThisAmount;

	private double paidAmount;

	private double underUseAmount;

	public InvoiceHeaderCurrency() {
		super();
		fillDefaultValues();
	}

	public InvoiceHeaderCurrency(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Lists every field so that a reset leaves nothing from an earlier use; a field added to the
	 * class must be reset here too, or it keeps its old value.
	 */
	@Override
	public void fillDefaultValues() {
		currency = null;
		invoiceCurrencyType = 0;
		exchangeRateDate = null;
		exchangeRate = 0;
		creditSqueezeAmount = 0;
		roundingAmount = 0;
		preBillAmount = 0;
		totalAmountExclVAT = 0;
		totalVATAmount = 0;
		payThisAmount = 0;
		paidAmount = 0;
		underUseAmount = 0;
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

	public Date getExchangeRateDate() {
		return exchangeRateDate;
	}

	public void setExchangeRateDate(Date exchangeRateDate) {
		this.exchangeRateDate = exchangeRateDate;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public double getCreditSqueezeAmount() {
		return creditSqueezeAmount;
	}

	public void setCreditSqueezeAmount(double creditSqueezeAmount) {
		this.creditSqueezeAmount = creditSqueezeAmount;
	}

	public double getRoundingAmount() {
		return roundingAmount;
	}

	public void setRoundingAmount(double roundingAmount) {
		this.roundingAmount = roundingAmount;
	}

	public double getPreBillAmount() {
		return preBillAmount;
	}

	public void setPreBillAmount(double preBillAmount) {
		this.preBillAmount = preBillAmount;
	}

	public double getTotalAmountExclVAT() {
		return totalAmountExclVAT;
	}

	public void setTotalAmountExclVAT(double totalAmountExclVAT) {
		this.totalAmountExclVAT = totalAmountExclVAT;
	}

	public double getTotalVATAmount() {
		return totalVATAmount;
	}

	public void setTotalVATAmount(double totalVATAmount) {
		this.totalVATAmount = totalVATAmount;
	}

	public double getPayThisAmount() {
		return payThisAmount;
	}

	public void setPayThisAmount(double payThisAmount) {
		this.payThisAmount = payThisAmount;
	}

	public double getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public double getUnderUseAmount() {
		return underUseAmount;
	}

	public void setUnderUseAmount(double underUseAmount) {
		this.underUseAmount = underUseAmount;
	}
}
