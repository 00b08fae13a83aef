package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A presort batch of a customer (row of PRESORTBATCH): the items presorted in bins or boxes
 * (batch type) until the batch is closed, with its status, the time it was closed, the delivery
 * date and whether its residential delivery notes were created.
 */
public class PresortBatch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	/**
	 * Tells whether the items are presorted in bins or boxes. It defaults to 0.
	 */
	private int batchType;

	private int batchStatus;

	/**
	 * Null until the batch is closed and the time is set.
	 */
	private Timestamp closingTime;

	/**
	 * A java.sql.Date, so only the day is kept, without a time.
	 */
	private Date deliveryDate;

	/**
	 * An int rather than a boolean, defaulting to 0. This class does not define its other values.
	 */
	private int rdnCreated;

	public PresortBatch() {
		this(-1L);
	}

	public PresortBatch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		batchType = 0;
		batchStatus = 0;
		closingTime = null;
		deliveryDate = null;
		rdnCreated = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getBatchType() {
		return batchType;
	}

	public void setBatchType(int batchType) {
		this.batchType = batchType;
	}

	public int getBatchStatus() {
		return batchStatus;
	}

	public void setBatchStatus(int batchStatus) {
		this.batchStatus = batchStatus;
	}

	public Timestamp getClosingTime() {
		return closingTime;
	}

	public void setClosingTime(Timestamp closingTime) {
		this.closingTime = closingTime;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public int getRdnCreated() {
		return rdnCreated;
	}

	public void setRdnCreated(int rdnCreated) {
		this.rdnCreated = rdnCreated;
	}
}
