/*
 * Keeps one delivery load as mutable fields; both constructors call fillDefaultValues after the
 * superclass constructor, leaving code and status at 0 and every reference null. The customer and
 * delivery point are whole objects, and DeliveryLoadDetail carries a deliveryLoadID field for its
 * link to a load.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;

import java.sql.Date;

/**
 * A delivery load (lot): the items to deliver to a site (delivery point) of a customer on a date,
 * with its code, sequence number and status.
 */
public class DeliveryLoad extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * code is a long number while sequenceNumber is a String; they are separate fields and neither
	 * is derived from the other here.
	 */
	private long code;

	private Customer customer;

	private DeliveryPoint deliveryPoint;

	private int status;

	/**
	 * A java.sql.Date, so it maps to an SQL DATE and is stored as the object given.
	 */
	private Date deliveryDate;

	private String sequenceNumber;

	public DeliveryLoad() {
		super();
		fillDefaultValues();
	}

	public DeliveryLoad(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = 0;
		customer = null;
		deliveryPoint = null;
		status = 0;
		deliveryDate = null;
		sequenceNumber = null;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
