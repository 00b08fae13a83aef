/*
 * Holds one incoming payment as a persistent record. It records where the payment came from
 * (origin, lockbox, batch, MICR number and reference), its date, amount and currency, and the
 * customer link and business unit it was assigned to. Status, message number, processing
 * timestamp, processing user and the linked AR transaction carry its handling after import. Every
 * value goes through a getter and setter pair, and both constructors reset all fields with
 * fillDefaultValues.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * An incoming payment read from a bank or lockbox file (PAYMENTTRANSACTION) that is matched to
 * the open items of a customer and then booked as an AR transaction.
 */
public class PaymentTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String origin;

	private long lockBoxNumber;

	private Date paymentDate;

	private long batchNumber;

	private double amount;

	/**
	 * Reference to a Currency object that is null until set; the amount field carries no currency
	 * of its own.
	 */
	private Currency currency;

	/**
	 * Kept as text, not as a number like lockBoxNumber and batchNumber, so leading zeros survive.
	 */
	private String micrNumber;

	private CustomerLink customerLink;

	private BusinessUnit businessUnit;

	private String reference;

	/**
	 * Payment type and status are int codes with no values defined in this class, and both start
	 * at 0.
	 */
	private int paymenttype;

	private int status;

	/**
	 * An int message code that is 0 by default.
	 */
	private int messageNumber;

	/**
	 * The import and processing times are Timestamps, so they keep the time of day, unlike
	 * paymentDate, which is a java.sql.Date.
	 */
	private Timestamp importTimestamp;

	private Timestamp processingTimestamp;

	/**
	 * Null until the payment is tied to an AR transaction.
	 */
	private ARTransaction artransaction;

	/**
	 * Held as a plain ID rather than a user object. It starts at -1, not 0 like the other numeric
	 * fields.
	 */
	private long processingUserID;

	public PaymentTransaction() {
		super();
		fillDefaultValues();
	}

	public PaymentTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Public, so a later call resets a payment that has already been filled, and sets
	 * processingUserID back to -1.
	 */
	@Override
	public void fillDefaultValues() {
		origin = null;
		lockBoxNumber = 0;
		paymentDate = null;
		batchNumber = 0;
		amount = 0;
		currency = null;
		micrNumber = null;
		customerLink = null;
		businessUnit = null;
		reference = null;
		paymenttype = 0;
		status = 0;
		messageNumber = 0;
		importTimestamp = null;
		processingTimestamp = null;
		artransaction = null;
		processingUserID = -1;
	}

	public long getProcessingUserID() {
		return processingUserID;
	}

	public void setProcessingUser(long processingUserID) {
		this.processingUserID = processingUserID;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public long getLockBoxNumber() {
		return lockBoxNumber;
	}

	public void setLockBoxNumber(long lockBoxNumber) {
		this.lockBoxNumber = lockBoxNumber;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public long getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		this.batchNumber = batchNumber;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public String getMicrNumber() {
		return micrNumber;
	}

	public void setMicrNumber(String micrNumber) {
		this.micrNumber = micrNumber;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public int getPaymenttype() {
		return paymenttype;
	}

	public void setPaymenttype(int paymenttype) {
		this.paymenttype = paymenttype;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMessageNumber() {
		return messageNumber;
	}

	public void setMessageNumber(int messageNumber) {
		this.messageNumber = messageNumber;
	}

	public Timestamp getImportTimestamp() {
		return importTimestamp;
	}

	public void setImportTimestamp(Timestamp importTimestamp) {
		this.importTimestamp = importTimestamp;
	}

	public Timestamp getProcessingTimestamp() {
		return processingTimestamp;
	}

	public void setProcessingTimestamp(Timestamp processingTimestamp) {
		this.processingTimestamp = processingTimestamp;
	}

	public ARTransaction getArtransaction() {
		return artransaction;
	}

	public void setArtransaction(ARTransaction artransaction) {
		this.artransaction = artransaction;
	}
}
