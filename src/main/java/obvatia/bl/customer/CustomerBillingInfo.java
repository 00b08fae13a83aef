/*
 * Holds the billing settings of one customer as a plain data object: both constructors reset every
 * field through fillDefaultValues, and each setter stores its value as given, with no range or
 * format check. Several settings are int codes whose meanings are given on their getters, so a
 * value outside those codes is kept unchanged.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.BankInstitution;

import java.sql.Date;

/**
 * The billing settings of a customer that is a debtor: payment terms, bank accounts, who pays
 * (payByCustomer), finance charges and statements. One per customer; the ID of the object is the
 * ID of the customer.
 */
public class CustomerBillingInfo extends PersistentObject {

	/**
	 * Kept fixed so that serialized instances stay readable across compatible changes; Java
	 * compares it on deserialization.
	 */
	private static final long serialVersionUID = 1L;

	private PaymentTerms paymentTerms;

	private String bankAccount;

	/**
	 * Stored as given; nothing here checks the IBAN format.
	 */
	private String ibanno;

	private BankInstitution bankInstitution;

	/**
	 * A second bank institution beside bankInstitution; both are null until set.
	 */
	private BankInstitution laundryBankInstitution;

	private String profileNumber;

	private int payByCustomer;

	private boolean printInvoice;

	private int sendInvoiceBy;

	private int financeChargePutOn;

	private int financeChargeDays;

	private int sendStatement;

	private boolean sendStatementByEMail;

	private boolean statementPerCustomer;

	private Date statementCutOffDate;

	/**
	 * Defaults to -1 rather than 0, so code that tests for an unset layout must compare with -1.
	 */
	private long statementLayoutID;

	private boolean specStatementHandlingPrice;

	private boolean fullPaymentOnDelivery;

	private int generatePayment;

	/**
	 * The fields have no initializers, so without fillDefaultValues printInvoice would start false
	 * and statementLayoutID 0 instead of true and -1.
	 */
	public CustomerBillingInfo() {
		super();
		fillDefaultValues();
	}

	/**
	 * Hands the customer's ID to the base constructor as the ID of this object, so the record for
	 * customer 42 has ID 42.
	 */
	public CustomerBillingInfo(long customerID) {
		super(customerID);
		fillDefaultValues();
	}

	/**
	 * Public so that an existing instance can be reset; references become null, numbers 0 and
	 * flags false, except printInvoice (true) and statementLayoutID (-1).
	 */
	@Override
	public void fillDefaultValues() {
		paymentTerms = null;
		bankAccount = null;
		ibanno = null;
		bankInstitution = null;
		laundryBankInstitution = null;
		profileNumber = null;
		payByCustomer = 0;
		// Invoices are printed unless a caller turns this off.
		printInvoice = true;
		sendInvoiceBy = 0;
		financeChargePutOn = 0;
		financeChargeDays = 0;
		sendStatement = 0;
		sendStatementByEMail = false;
		statementPerCustomer = false;
		statementCutOffDate = null;
		statementLayoutID = -1;
		specStatementHandlingPrice = false;
		fullPaymentOnDelivery = false;
		generatePayment = 0;
	}

	public PaymentTerms getPaymentTerms() {
		return paymentTerms;
	}

	public void setPaymentTerms(PaymentTerms paymentTerms) {
		this.paymentTerms = paymentTerms;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getIbanno() {
		return ibanno;
	}

	public void setIbanno(String ibanno) {
		this.ibanno = ibanno;
	}

	public BankInstitution getBankInstitution() {
		return bankInstitution;
	}

	public void setBankInstitution(BankInstitution bankInstitution) {
		this.bankInstitution = bankInstitution;
	}

	public BankInstitution getLaundryBankInstitution() {
		return laundryBankInstitution;
	}

	public void setLaundryBankInstitution(BankInstitution laundryBankInstitution) {
		this.laundryBankInstitution = laundryBankInstitution;
	}

	/**
	 * @return the profile of the customer at the credit card gateway
	 */
	public String getProfileNumber() {
		return profileNumber;
	}

	public void setProfileNumber(String profileNumber) {
		this.profileNumber = profileNumber;
	}

	/**
	 * @return who pays the invoices: 0 the customer itself, 1 or 2 another customer
	 */
	public int getPayByCustomer() {
		return payByCustomer;
	}

	/**
	 * Any int is kept; only 0, 1 and 2 have a meaning given on the getter.
	 */
	public void setPayByCustomer(int payByCustomer) {
		this.payByCustomer = payByCustomer;
	}

	public boolean isPrintInvoice() {
		return printInvoice;
	}

	public void setPrintInvoice(boolean printInvoice) {
		this.printInvoice = printInvoice;
	}

	public int getSendInvoiceBy() {
		return sendInvoiceBy;
	}

	public void setSendInvoiceBy(int sendInvoiceBy) {
		this.sendInvoiceBy = sendInvoiceBy;
	}

	/**
	 * @return where finance charges are put: 1 on the invoice, 2 on the statement, 0 nowhere
	 */
	public int getFinanceChargePutOn() {
		return financeChargePutOn;
	}

	/**
	 * Like the other code setters, it keeps values outside 0, 1 and 2 unchanged.
	 */
	public void setFinanceChargePutOn(int financeChargePutOn) {
		this.financeChargePutOn = financeChargePutOn;
	}

	public int getFinanceChargeDays() {
		return financeChargeDays;
	}

	/**
	 * Number of days, 0 by default; negative values are not rejected here.
	 */
	public void setFinanceChargeDays(int financeChargeDays) {
		this.financeChargeDays = financeChargeDays;
	}

	/**
	 * @return 1 when statements are sent to the customer
	 */
	public int getSendStatement() {
		return sendStatement;
	}

	public void setSendStatement(int sendStatement) {
		this.sendStatement = sendStatement;
	}

	public boolean isSendStatementByEMail() {
		return sendStatementByEMail;
	}

	public void setSendStatementByEMail(boolean sendStatementByEMail) {
		this.sendStatementByEMail = sendStatementByEMail;
	}

	public boolean isStatementPerCustomer() {
		return statementPerCustomer;
	}

	public void setStatementPerCustomer(boolean statementPerCustomer) {
		this.statementPerCustomer = statementPerCustomer;
	}

	/**
	 * Null until a statement cut-off date is set.
	 */
	public Date getStatementCutOffDate() {
		return statementCutOffDate;
	}

	public void setStatementCutOffDate(Date statementCutOffDate) {
		this.statementCutOffDate = statementCutOffDate;
	}

	public long getStatementLayoutID() {
		return statementLayoutID;
	}

	public void setStatementLayoutID(long statementLayoutID) {
		this.statementLayoutID = statementLayoutID;
	}

	/**
	 * @return true when the customer has statement handling prices of its own
	 */
	public boolean isSpecStatementHandlingPrice() {
		return specStatementHandlingPrice;
	}

	public void setSpecStatementHandlingPrice(boolean specStatementHandlingPrice) {
		this.specStatementHandlingPrice = specStatementHandlingPrice;
	}

	public boolean isFullPaymentOnDelivery() {
		return fullPaymentOnDelivery;
	}

	public void setFullPaymentOnDelivery(boolean fullPaymentOnDelivery) {
		this.fullPaymentOnDelivery = fullPaymentOnDelivery;
	}

	/**
	 * @return how payments are generated: 0 manually, otherwise automatically
	 */
	public int getGeneratePayment() {
		return generatePayment;
	}

	/**
	 * The getter's rule treats every value other than 0 as automatic, so 1 and 2 mean the same
	 * there.
	 */
	public void setGeneratePayment(int generatePayment) {
		this.generatePayment = generatePayment;
	}
}
