/*
 * Carries the state of one credit card charge as a mutable record: each field has a plain getter
 * and setter, neither the constructors nor the setters check values, and fillDefaultValues, run by
 * both constructors after the superclass constructor, puts a new object in its starting state.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A charge of the credit card of a bill-to customer for an invoice or statement: its status
 * towards the card gateway (0 new, 1 exported for authorization, 2 authorized, 3 rejected, 4
 * canceled, 5 refunded, 6 partly refunded), the AR transaction of the payment once it is booked
 * and how often it was retried. The customer and the merchant ID are filled for the gateway when
 * it is processed.
 */
public class CreditCardTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;
	private CustomerLink billToCustomerLink;
	private InvoiceHeader invoiceHeader;
	/**
	 * Null on a new charge and set separately from the status; nothing here ties the two together.
	 */
	private ARTransaction artransaction;
	private Date creationDate;
	/**
	 * The origin is a bare int with no named values in this class; it defaults to 0.
	 */
	private int origin;
	/**
	 * Status codes are plain ints; setStatus accepts any value, so keeping to the codes listed on
	 * the class is up to the caller.
	 */
	private int status;
	private String profileNumber;
	/**
	 * Starts at 0 on a new charge and changes only through setRetryTrace.
	 */
	private long retryTrace;
	/**
	 * Null on a new charge; setLastExportTimestamp is the only way it changes.
	 */
	private Timestamp lastExportTimestamp;
	private Customer customer;
	/**
	 * Unlike the other numeric fields, the merchant ID starts at -1, not 0.
	 */
	private long merchantID;

	public CreditCardTransaction() {
		super();
		fillDefaultValues();
	}

	public CreditCardTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Every reference field, including the bill-to customer link, the invoice and the AR
	 * transaction, starts as null, so callers must set them before reading through them.
	 */
	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		billToCustomerLink = null;
		invoiceHeader = null;
		artransaction = null;
		creationDate = null;
		origin = 0;
		status = 0;
		profileNumber = null;
		retryTrace = 0;
		lastExportTimestamp = null;
		customer = null;
		merchantID = -1;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public CustomerLink getBillToCustomerLink() {
		return billToCustomerLink;
	}

	public void setBillToCustomerLink(CustomerLink billToCustomerLink) {
		this.billToCustomerLink = billToCustomerLink;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public ARTransaction getArtransaction() {
		return artransaction;
	}

	public void setArtransaction(ARTransaction artransaction) {
		this.artransaction = artransaction;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getProfileNumber() {
		return profileNumber;
	}

	public void setProfileNumber(String profileNumber) {
		this.profileNumber = profileNumber;
	}

	public long getRetryTrace() {
		return retryTrace;
	}

	public void setRetryTrace(long retryTrace) {
		this.retryTrace = retryTrace;
	}

	public Timestamp getLastExportTimestamp() {
		return lastExportTimestamp;
	}

	public void setLastExportTimestamp(Timestamp lastExportTimestamp) {
		this.lastExportTimestamp = lastExportTimestamp;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(long merchantID) {
		this.merchantID = merchantID;
	}
}
