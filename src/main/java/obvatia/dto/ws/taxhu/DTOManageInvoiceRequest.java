/*
 * Gathers one invoice for reporting as a serializable tree: header values such as number, currency
 * and dates, a CustomerInfo and separate address fields, the line and VAT summary lists built from
 * the other beans of this package, totals, three decimal counts, and an optional
 * CreditedInvoiceInfo. The outer bean changes through setters, while the two nested classes are
 * immutable once constructed. Fields that are never set stay null or zero, so an invoice without a
 * credited invoice leaves that field null.
 */
package obvatia.dto.ws.taxhu;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

/**
 * An invoice as it is reported to the tax authority: its head, customer and address, lines, VAT
 * summary and amounts, and the invoice it modifies.
 */
public class DTOManageInvoiceRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private long invoiceNumber;

	private String currencyCode;

	/**
	 * Uses java.sql.Date for the day values and java.sql.Timestamp for finalizationDate, so the
	 * dates print as plain days while the finalization keeps a time of day down to nanoseconds.
	 */
	private Date invoiceDate;

	private Date taxFulfilmentDate;

	private Date startDate;

	private Date endDate;

	private Timestamp finalizationDate;

	/**
	 * Only a reference is held; because CustomerInfo's fields are final, changing the customer
	 * means setting a new CustomerInfo.
	 */
	private CustomerInfo customerInfo;

	/**
	 * The address lives in flat fields on the invoice, not inside CustomerInfo, so the two are set
	 * separately.
	 */
	private String zipCode;

	private String city;

	private String street;

	private String houseNumber;

	private String country;

	/**
	 * Both lists are stored and returned as the caller's references without copies, and stay null
	 * until set.
	 */
	private List<DTOInvoiceLineRequest> invoiceLines;

	private List<DTOInvoiceVATSummary> invoiceTaxLines;

	/**
	 * The totals are doubles held as given; nothing here sums the lines or VAT summaries into
	 * them.
	 */
	private double totalAmountExclVAT;

	private double payThisAmount;

	private double roundingAmount;

	private double invoiceVatAmountHUF;

	/**
	 * Three plain int counts held next to the amounts; this bean applies none of them to the
	 * doubles, and each is 0 when unset.
	 */
	private int invoiceCurrencyDecimals;

	private int priceCurrencyDecimals;

	private int actualCurrencyDecimals;

	/**
	 * Stays null unless set, so readers must check for null before calling its getters.
	 */
	private CreditedInvoiceInfo creditedInvoiceInfo;

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public Date getTaxFulfilmentDate() {
		return taxFulfilmentDate;
	}

	public void setTaxFulfilmentDate(Date taxFulfilmentDate) {
		this.taxFulfilmentDate = taxFulfilmentDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Timestamp getFinalizationDate() {
		return finalizationDate;
	}

	public void setFinalizationDate(Timestamp finalizationDate) {
		this.finalizationDate = finalizationDate;
	}

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public List<DTOInvoiceLineRequest> getInvoiceLines() {
		return invoiceLines;
	}

	public void setInvoiceLines(List<DTOInvoiceLineRequest> invoiceLines) {
		this.invoiceLines = invoiceLines;
	}

	public List<DTOInvoiceVATSummary> getInvoiceTaxLines() {
		return invoiceTaxLines;
	}

	public void setInvoiceTaxLines(List<DTOInvoiceVATSummary> invoiceTaxLines) {
		this.invoiceTaxLines = invoiceTaxLines;
	}

	public double getTotalAmountExclVAT() {
		return totalAmountExclVAT;
	}

	public void setTotalAmountExclVAT(double totalAmountExclVAT) {
		this.totalAmountExclVAT = totalAmountExclVAT;
	}

	public double getPayThisAmount() {
		return payThisAmount;
	}

	public void setPayThisAmount(double payThisAmount) {
		this.payThisAmount = payThisAmount;
	}

	public double getRoundingAmount() {
		return roundingAmount;
	}

	public void setRoundingAmount(double roundingAmount) {
		this.roundingAmount = roundingAmount;
	}

	public double getInvoiceVatAmountHUF() {
		return invoiceVatAmountHUF;
	}

	public void setInvoiceVatAmountHUF(double invoiceVatAmountHUF) {
		this.invoiceVatAmountHUF = invoiceVatAmountHUF;
	}

	public int getInvoiceCurrencyDecimals() {
		return invoiceCurrencyDecimals;
	}

	public void setInvoiceCurrencyDecimals(int invoiceCurrencyDecimals) {
		this.invoiceCurrencyDecimals = invoiceCurrencyDecimals;
	}

	public int getPriceCurrencyDecimals() {
		return priceCurrencyDecimals;
	}

	public void setPriceCurrencyDecimals(int priceCurrencyDecimals) {
		this.priceCurrencyDecimals = priceCurrencyDecimals;
	}

	public int getActualCurrencyDecimals() {
		return actualCurrencyDecimals;
	}

	public void setActualCurrencyDecimals(int actualCurrencyDecimals) {
		this.actualCurrencyDecimals = actualCurrencyDecimals;
	}

	public CreditedInvoiceInfo getCreditedInvoiceInfo() {
		return creditedInvoiceInfo;
	}

	public void setCreditedInvoiceInfo(CreditedInvoiceInfo creditedInvoiceInfo) {
		this.creditedInvoiceInfo = creditedInvoiceInfo;
	}

	/**
	 * The customer of the invoice: name, VAT number and country code.
	 */
	public static class CustomerInfo implements Serializable {

		/**
		 * All three fields are final and set only in the constructor, so an instance never changes
		 * after creation; null arguments are stored as they are.
		 */
		private static final long serialVersionUID = 1L;

		private final String name;

		private final String vatNumber;

		private final String countryCode;

		/**
		 * Takes name, VAT number and country code in that order; swapping two of these strings
		 * still compiles, so every call must keep the order.
		 */
		public CustomerInfo(String name, String vatNumber, String countryCode) {
			this.name = name;
			this.vatNumber = vatNumber;
			this.countryCode = countryCode;
		}

		public String getName() {
			return name;
		}

		public String getVatNumber() {
			return vatNumber;
		}

		public String getCountryCode() {
			return countryCode;
		}
	}

	/**
	 * The invoice a credit note or modification refers to: its number and whether it is credited
	 * in full (1).
	 */
	public static class CreditedInvoiceInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private final long invoiceNumber;

		/**
		 * Held as an int exactly as passed; the constructor accepts any value, not only 0 or 1.
		 */
		private final int credited;

		/**
		 * Both values are fixed here as final fields, and there are no setters to change them
		 * later.
		 */
		public CreditedInvoiceInfo(long invoiceNumber, int credited) {
			this.invoiceNumber = invoiceNumber;
			this.credited = credited;
		}

		public long getInvoiceNumber() {
			return invoiceNumber;
		}

		public int getCredited() {
			return credited;
		}
	}
}
