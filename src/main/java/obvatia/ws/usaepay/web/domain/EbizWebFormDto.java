/*
 * A plain bean in which each field is read and written through its own getter and setter pair.
 * There is no validation, conversion or default beyond Java's own, so the caller must set every
 * value the payment needs.
 */
package obvatia.ws.usaepay.web.domain;

import java.util.Date;

/**
 * The payment form the eBizCharge service hosts for a customer to pay an invoice: who pays, the
 * invoice and its amounts, the pages the customer is sent to afterwards and how the payment is
 * processed. The transaction lookup key finds the payments received through the form later.
 */
public class EbizWebFormDto {

	/**
	 * Until they are set, the String and Date fields are null, the long fields 0 and the boolean
	 * fields false. For example, nothing tells an unset customerId or transactionLookupKey from a
	 * real 0.
	 */
	private String emailAddress;
	private boolean sendEmailToCustomer;
	private long customerId;
	private String custFullName;
	private String invoiceNumber;
	private String poNum;
	/**
	 * Both dates keep the very Date objects passed in, and the getters hand out those same
	 * objects, so changing a returned Date changes the form.
	 */
	private Date date;
	private Date dueDate;
	/**
	 * The three amounts are doubles and carry binary rounding: 0.1 plus 0.2 gives
	 * 0.30000000000000004. Rounding to cents is left to whoever sets or reads them. Negative or
	 * NaN values are accepted, and nothing checks that amountDue or taxAmount stays within
	 * totalAmount.
	 */
	private double totalAmount;
	private double amountDue;
	private double taxAmount;
	private String description;
	/**
	 * The three result URLs are stored as given, with no check of their form or scheme.
	 */
	private String approvedURL;
	private String declinedURL;
	private String errorURL;
	/**
	 * A long, not a boolean, passed through unchanged.
	 */
	private long displayDefaultResultPage;
	private boolean savePaymentMethod;
	private boolean showSavedPaymentMethods;
	/**
	 * Country, currency, processing command and pay-by type are free strings, and nothing here
	 * checks them against an allowed set.
	 */
	private String countryCode;
	private String currencyCode;
	private String processingCommand;
	private String softwareId;
	/**
	 * Being a primitive long, the key reads 0 until it is set.
	 */
	private long transactionLookupKey;
	private String clerk;
	private String payByType;

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public boolean isSendEmailToCustomer() {
		return sendEmailToCustomer;
	}

	public void setSendEmailToCustomer(boolean sendEmailToCustomer) {
		this.sendEmailToCustomer = sendEmailToCustomer;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public String getCustFullName() {
		return custFullName;
	}

	public void setCustFullName(String custFullName) {
		this.custFullName = custFullName;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getPoNum() {
		return poNum;
	}

	public void setPoNum(String poNum) {
		this.poNum = poNum;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getAmountDue() {
		return amountDue;
	}

	public void setAmountDue(double amountDue) {
		this.amountDue = amountDue;
	}

	public double getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getApprovedURL() {
		return approvedURL;
	}

	public void setApprovedURL(String approvedURL) {
		this.approvedURL = approvedURL;
	}

	public String getDeclinedURL() {
		return declinedURL;
	}

	public void setDeclinedURL(String declinedURL) {
		this.declinedURL = declinedURL;
	}

	public String getErrorURL() {
		return errorURL;
	}

	public void setErrorURL(String errorURL) {
		this.errorURL = errorURL;
	}

	public long getDisplayDefaultResultPage() {
		return displayDefaultResultPage;
	}

	public void setDisplayDefaultResultPage(long displayDefaultResultPage) {
		this.displayDefaultResultPage = displayDefaultResultPage;
	}

	public boolean isSavePaymentMethod() {
		return savePaymentMethod;
	}

	public void setSavePaymentMethod(boolean savePaymentMethod) {
		this.savePaymentMethod = savePaymentMethod;
	}

	public boolean isShowSavedPaymentMethods() {
		return showSavedPaymentMethods;
	}

	public void setShowSavedPaymentMethods(boolean showSavedPaymentMethods) {
		this.showSavedPaymentMethods = showSavedPaymentMethods;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getProcessingCommand() {
		return processingCommand;
	}

	public void setProcessingCommand(String processingCommand) {
		this.processingCommand = processingCommand;
	}

	public String getSoftwareId() {
		return softwareId;
	}

	public void setSoftwareId(String softwareId) {
		this.softwareId = softwareId;
	}

	public long getTransactionLookupKey() {
		return transactionLookupKey;
	}

	public void setTransactionLookupKey(long transactionLookupKey) {
		this.transactionLookupKey = transactionLookupKey;
	}

	public String getClerk() {
		return clerk;
	}

	public void setClerk(String clerk) {
		this.clerk = clerk;
	}

	public String getPayByType() {
		return payByType;
	}

	public void setPayByType(String payByType) {
		this.payByType = payByType;
	}
}
