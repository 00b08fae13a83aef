package obvatia.bl.customer.serviceevent;

import obvatia.bl.IPOChild;
import obvatia.bl.customer.GenericPrice;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;

/**
 * A customer-specific price of a service event (row of CUSTOMERSERVICEEVENTPRICE, a child of the
 * customer): the charge for an increase (type 1) or a decrease (type 2) of the circulating
 * inventory. It counts while the customer has an active customer-specific price list of price
 * type 16, whose priority it gets; the end date, where a query gives it, is the end of that list.
 */
public class CustomerServiceEventPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long customerID;
	/**
	 * Defaults to 0, which is neither an increase (1) nor a decrease (2).
	 */
	private int type;
	private transient Date endDate;

	public CustomerServiceEventPrice() {
		this(-1L);
	}

	public CustomerServiceEventPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// -1 stands for no customer set.
		customerID = -1;
		type = 0;
		endDate = null;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	/**
	 * 1 increase, 2 decrease of the circulating inventory.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public String toString() {
		// customerID is a plain long, so no null check is needed here, unlike the object
		// references in the other classes.
		return "CustomerServiceEventPrice " + getID() + " (customer " + customerID + ", type " + type + ", " + getPrice() + " from " + getStartDate() + ")";
	}

	/**
	 * The end date is transient and written as a long after the default fields.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		// This long is the only extra data in the stream. readObject must read exactly one long in
		// the same place.
		s.writeLong(ABSDateUtils.fromDateToLong(endDate));
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		endDate = ABSDateUtils.fromLongToDate(s.readLong());
	}
}
