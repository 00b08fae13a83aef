/*
 * Stand-in for the eBizCharge payment gateway web-service client (data types): a hosted payment
 * form for a customer to pay an amount on. The stand-in service (EBizService) answers locally;
 * nothing is sent anywhere and nothing is charged.
 */
package soap.servicemodel.ebizcharge;

import java.math.BigDecimal;
import javax.xml.datatype.XMLGregorianCalendar;

public class EbizWebForm {

	String emailAddress;

	/**
	 * Nothing here acts on this flag, so no email goes out, where the gateway would send the form
	 * to the customer.
	 */
	boolean sendEmailToCustomer;

	String customerId;

	String custFullName;

	String invoiceNumber;

	String poNum;

	XMLGregorianCalendar date;

	XMLGregorianCalendar dueDate;

	BigDecimal totalAmount;

	BigDecimal amountDue;

	BigDecimal taxAmount;

	String description;

	String approvedURL;

	String declinedURL;

	String errorURL;

	int displayDefaultResultPage;

	boolean savePaymentMethod;

	boolean showSavedPaymentMethods;

	String countryCode;

	String currencyCode;

	String processingCommand;

	String softwareId;

	String transactionLookupKey;

	String clerk;

	String payByType;

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setSendEmailToCustomer(boolean sendEmailToCustomer) {
		this.sendEmailToCustomer = sendEmailToCustomer;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setCustFullName(String custFullName) {
		this.custFullName = custFullName;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public void setPoNum(String poNum) {
		this.poNum = poNum;
	}

	public void setDate(XMLGregorianCalendar date) {
		this.date = date;
	}

	public void setDueDate(XMLGregorianCalendar dueDate) {
		this.dueDate = dueDate;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setAmountDue(BigDecimal amountDue) {
		this.amountDue = amountDue;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setApprovedURL(String approvedURL) {
		this.approvedURL = approvedURL;
	}

	public void setDeclinedURL(String declinedURL) {
		this.declinedURL = declinedURL;
	}

	public void setErrorURL(String errorURL) {
		this.errorURL = errorURL;
	}

	public void setDisplayDefaultResultPage(int displayDefaultResultPage) {
		this.displayDefaultResultPage = displayDefaultResultPage;
	}

	public void setSavePaymentMethod(boolean savePaymentMethod) {
		this.savePaymentMethod = savePaymentMethod;
	}

	public void setShowSavedPaymentMethods(boolean showSavedPaymentMethods) {
		this.showSavedPaymentMethods = showSavedPaymentMethods;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setProcessingCommand(String processingCommand) {
		this.processingCommand = processingCommand;
	}

	public void setSoftwareId(String softwareId) {
		this.softwareId = softwareId;
	}

	public void setTransactionLookupKey(String transactionLookupKey) {
		this.transactionLookupKey = transactionLookupKey;
	}

	public void setClerk(String clerk) {
		this.clerk = clerk;
	}

	public void setPayByType(String payByType) {
		this.payByType = payByType;
	}
}
