/*
 * Holds one dated price of a delivery term as a persistent child object, and DeliveryTerm keeps
 * these in its prices list. The parent term is referenced only by its numeric ID, not as an
 * object. Both constructors reset every field through fillDefaultValues.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The price of a delivery term from a date on (DELIVERYTERMPRICE); a child of its delivery term.
 */
public class DeliveryTermPrice extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long deliveryTermID;

	private Date fromDate;

	private double price;

	public DeliveryTermPrice() {
		super();
		fillDefaultValues();
	}

	public DeliveryTermPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Stays -1 until setDeliveryTermID links the price to its term.
		deliveryTermID = -1;
		fromDate = null;
		price = 0;
	}

	public long getDeliveryTermID() {
		return deliveryTermID;
	}

	public void setDeliveryTermID(long deliveryTermID) {
		this.deliveryTermID = deliveryTermID;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
