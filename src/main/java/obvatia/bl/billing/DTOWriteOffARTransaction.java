/*
 * Carries the data of one AR transaction for the write-off as flat values, with related records
 * held by their IDs, codes and numbers instead of as objects. Every field has a plain getter and
 * setter, and fillDefaultValues, run by both constructors, gives each its starting value.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * An open AR transaction (of an invoice or a payment) of small value that the write-off process
 * closes; the ID is that of the AR transaction.
 */
public class DTOWriteOffARTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Every ID field here starts at -1 in fillDefaultValues rather than 0.
	 */
	private long businessUnitId;

	private Date artransactionDate;

	private long billToCustomerLinkId;

	private long delToCustomerLinkId;

	/**
	 * Stored as a string with no fixed set of values in this class; null on a new object.
	 */
	private String debitCredit;

	private long currencyId;

	/**
	 * Amount and totalAppliedAmount are separate doubles; the class does no arithmetic on them and
	 * does not check that the applied total stays within the amount.
	 */
	private double amount;

	private double totalAppliedAmount;

	/**
	 * A second business unit ID beside businessUnitId, also -1 until set; nothing here requires
	 * the two to match.
	 */
	private long processBUId;

	private long plantCountryCurrencyId;

	private long invoiceHeaderId;

	/**
	 * The invoice number starts at 0 while invoiceHeaderId starts at -1, so a check for a missing
	 * invoice has to use the value that fits the field it reads.
	 */
	private long invoiceNumber;

	/**
	 * A paid amount kept apart from amount and totalAppliedAmount, 0 on a new object.
	 */
	private double ihPaidAmount;

	private int paymentType;

	private String paymentReference;

	/**
	 * The name keeps its capital K, and the getter and setter use the same spelling, so callers
	 * must match it.
	 */
	private long billToCustomerLinKNumber;

	private String businessUnitCode;

	/**
	 * A count of decimals for amounts, 0 on a new object; the class does no rounding with it.
	 */
	private int invoiceAmountDecimals;

	private String arTransactionTypeCode;

	public DTOWriteOffARTransaction() {
		super();
		fillDefaultValues();
	}

	public DTOWriteOffARTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets all nineteen fields: the seven IDs to -1, the date and the four strings to null, and
	 * the other seven numbers to 0.
	 */
	@Override
	public void fillDefaultValues() {
		businessUnitId = -1;
		artransactionDate = null;
		billToCustomerLinkId = -1;
		delToCustomerLinkId = -1;
		debitCredit = null;
		currencyId = -1;
		amount = 0;
		totalAppliedAmount = 0;
		processBUId = -1;
		plantCountryCurrencyId = -1;
		invoiceHeaderId = -1;
		invoiceNumber = 0;
		ihPaidAmount = 0;
		paymentType = 0;
		paymentReference = null;
		billToCustomerLinKNumber = 0;
		businessUnitCode = null;
		invoiceAmountDecimals = 0;
		arTransactionTypeCode = null;
	}

	public long getBusinessUnitId() {
		return businessUnitId;
	}

	public void setBusinessUnitId(long businessUnitId) {
		this.businessUnitId = businessUnitId;
	}

	public Date getArtransactionDate() {
		return artransactionDate;
	}

	public void setArtransactionDate(Date artransactionDate) {
		this.artransactionDate = artransactionDate;
	}

	public long getBillToCustomerLinkId() {
		return billToCustomerLinkId;
	}

	public void setBillToCustomerLinkId(long billToCustomerLinkId) {
		this.billToCustomerLinkId = billToCustomerLinkId;
	}

	public long getDelToCustomerLinkId() {
		return delToCustomerLinkId;
	}

	public void setDelToCustomerLinkId(long delToCustomerLinkId) {
		this.delToCustomerLinkId = delToCustomerLinkId;
	}

	public String getDebitCredit() {
		return debitCredit;
	}

	public void setDebitCredit(String debitCredit) {
		this.debitCredit = debitCredit;
	}

	public long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getTotalAppliedAmount() {
		return totalAppliedAmount;
	}

	public void setTotalAppliedAmount(double totalAppliedAmount) {
		this.totalAppliedAmount = totalAppliedAmount;
	}

	public long getProcessBUId() {
		return processBUId;
	}

	public void setProcessBUId(long processBUId) {
		this.processBUId = processBUId;
	}

	public long getPlantCountryCurrencyId() {
		return plantCountryCurrencyId;
	}

	public void setPlantCountryCurrencyId(long plantCountryCurrencyId) {
		this.plantCountryCurrencyId = plantCountryCurrencyId;
	}

	public long getInvoiceHeaderId() {
		return invoiceHeaderId;
	}

	public void setInvoiceHeaderId(long invoiceHeaderId) {
		this.invoiceHeaderId = invoiceHeaderId;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public double getIhPaidAmount() {
		return ihPaidAmount;
	}

	public void setIhPaidAmount(double ihPaidAmount) {
		this.ihPaidAmount = ihPaidAmount;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public String getPaymentReference() {
		return paymentReference;
	}

	public void setPaymentReference(String paymentReference) {
		this.paymentReference = paymentReference;
	}

	public long getBillToCustomerLinKNumber() {
		return billToCustomerLinKNumber;
	}

	public void setBillToCustomerLinKNumber(long billToCustomerLinKNumber) {
		this.billToCustomerLinKNumber = billToCustomerLinKNumber;
	}

	public String getBusinessUnitCode() {
		return businessUnitCode;
	}

	public void setBusinessUnitCode(String businessUnitCode) {
		this.businessUnitCode = businessUnitCode;
	}

	public int getInvoiceAmountDecimals() {
		return invoiceAmountDecimals;
	}

	public void setInvoiceAmountDecimals(int invoiceAmountDecimals) {
		this.invoiceAmountDecimals = invoiceAmountDecimals;
	}

	public String getArTransactionTypeCode() {
		return arTransactionTypeCode;
	}

	public void setArTransactionTypeCode(String arTransactionTypeCode) {
		this.arTransactionTypeCode = arTransactionTypeCode;
	}
}
