/*
 * A plain persistent record whose constructors hand the ID to PersistentObject and then reset
 * every field, so a new instance holds zeros and nulls until GDImporter fills it through the
 * setters.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;

import java.sql.Timestamp;

/**
 * A transaction received from a garment dispenser, kept as it came in: the customer and the
 * dispenser interface (type and sequence number) it came through, the message itself, its
 * transaction type and number, the status of its processing, when it arrived and when the response
 * was sent.
 */
public class GDITransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private int interfaceType;

	private int sequenceNumber;

	private String gdMessageContent;

	/**
	 * Parsed from the broker transaction's number by GDImporter, falling back to 0 when that
	 * number is not numeric.
	 */
	private int gdTransactionType;

	/**
	 * The broker transaction's ID as an int, or 0 when the transaction has none.
	 */
	private int transactionNumber;

	/**
	 * Set to the OK status of type GD when the record is created, then replaced by the answer's
	 * status once processing ends.
	 */
	private Status status;

	private Timestamp creationTimestamp;

	/**
	 * Stays null until updateStatusGDITransaction stores the answer's status.
	 */
	private Timestamp responseSent;

	public GDITransaction() {
		// Delegates with ID -1, so both constructors end in the same defaults.
		this(-1L);
	}

	public GDITransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Clears every field to zero or null but leaves the ID held by the superclass.
	 */
	@Override
	public void fillDefaultValues() {
		customer = null;
		interfaceType = 0;
		sequenceNumber = 0;
		gdMessageContent = null;
		gdTransactionType = 0;
		transactionNumber = 0;
		status = null;
		creationTimestamp = null;
		responseSent = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getGdMessageContent() {
		return gdMessageContent;
	}

	public void setGdMessageContent(String gdMessageContent) {
		this.gdMessageContent = gdMessageContent;
	}

	public int getGdTransactionType() {
		return gdTransactionType;
	}

	public void setGdTransactionType(int gdTransactionType) {
		this.gdTransactionType = gdTransactionType;
	}

	public int getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(int transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Timestamp getResponseSent() {
		return responseSent;
	}

	public void setResponseSent(Timestamp responseSent) {
		this.responseSent = responseSent;
	}
}
