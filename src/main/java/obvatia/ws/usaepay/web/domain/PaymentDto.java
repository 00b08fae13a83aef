package obvatia.ws.usaepay.web.domain;

import obvatia.bl.PersistentObject;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;
import java.time.LocalDate;

/**
 * Serializable payment record. datePaid is transient and is carried by the custom
 * writeObject/readObject pair, so both methods must agree on the order of what they write and
 * read.
 */
public class PaymentDto extends PersistentObject {
	
	private long merchantId;
	private long currency;
	private String refNum;
	private String last4;
	private String paymentMethod;
	/**
	 * Transient so default serialization skips it. writeObject appends it as a long after the
	 * default fields and readObject reads it back in that same place.
	 */
	private transient Date datePaid;
	private double paidAmount;
	private long invoiceNumber;
	private String multipleInvoices;
    private String transRefNumber;
	
	public PaymentDto() {
        this(-1);
    }
    /**
     * Runs fillDefaultValues after the superclass constructor, so every instance starts with -1
     * ids, empty strings, a zero amount and today's date.
     */
    public PaymentDto(long pSystemKey) {
        super(pSystemKey);
        fillDefaultValues();
    }
	
    /**
     * Leaves invoiceNumber, multipleInvoices and transRefNumber untouched, so after construction
     * they hold 0, null and null. datePaid becomes today's date at midnight.
     */
    public void fillDefaultValues() {
    	this.merchantId = -1;
    	this.currency = -1;
    	this.refNum = "";
    	this.last4 = "";
    	this.paymentMethod = "";
    	this.datePaid = Date.valueOf(LocalDate.now());
    	this.paidAmount = 0.0;
    }

	/**
	 * @return the merchantId
	 */
	public long getMerchantId() {
		return merchantId;
	}
	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}
	/**
	 * @return the currency
	 */
	public long getCurrency() {
		return currency;
	}
	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(long currency) {
		this.currency = currency;
	}
	/**
	 * @return the refNum
	 */
	public String getRefNum() {
		return refNum;
	}
	/**
	 * @param refNum the refNum to set
	 */
	public void setRefNum(String refNum) {
		this.refNum = refNum;
	}
	/**
	 * @return the last4
	 */
	public String getLast4() {
		return last4;
	}
	/**
	 * @param last4 the last4 to set
	 */
	public void setLast4(String last4) {
		this.last4 = last4;
	}
	/**
	 * @return the paymentMethod
	 */
	public String getPaymentMethod() {
		return paymentMethod;
	}
	/**
	 * @param paymentMethod the paymentMethod to set
	 */
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	/**
	 * @return the datePaid
	 */
	public Date getDatePaid() {
		return datePaid;
	}
	/**
	 * @param datePaid the datePaid to set
	 */
	public void setDatePaid(Date datePaid) {
		this.datePaid = datePaid;
	}
	/**
	 * @return the paidAmount
	 */
	public double getPaidAmount() {
		return paidAmount;
	}
	/**
	 * @param paidAmount the paidAmount to set
	 */
	public void setPaidAmount(double paidAmount) {
		this.paidAmount = paidAmount;
	}
	/**
	 * The long must be written after defaultWriteObject, because readObject reads it only after
	 * defaultReadObject has consumed the default fields.
	 */
	private synchronized void writeObject(ObjectOutputStream s) throws IOException {
		// Write the non-transient fields, then the transient datePaid as a long
		s.defaultWriteObject();
		s.writeLong(ABSDateUtils.fromDateToLong(datePaid));
	}
	/**
	 * Restores the object from a stream, rebuilding the transient datePaid from its long value.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// Reads in the same order writeObject wrote: the default fields first, then the long for
		// datePaid.
		s.defaultReadObject();
		datePaid = ABSDateUtils.fromLongToDate(s.readLong());
	}
	/**
	 * @return the invoiceNumber
	 */
	public long getInvoiceNumber() {
		return invoiceNumber;
	}
	/**
	 * @param invoiceNumber the invoiceNumber to set
	 */
	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	public String getMultipleInvoices() {
		return multipleInvoices;
	}
	public void setMultipleInvoices(String multipleInvoices) {
		this.multipleInvoices = multipleInvoices;
	}
    /**
     * @return the transRefNumber
     */
    public String getTransRefNumber() {
        return transRefNumber;
    }
    /**
     * @param transRefNum the transRefNumber to set
     */
    public void setTransRefNumber(String transRefNum) {
        this.transRefNumber = transRefNum;
    }
}
