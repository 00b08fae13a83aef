package obvatia.bl.customer.serviceevent;

import obvatia.bl.IPOChild;
import obvatia.bl.customer.GenericPrice;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;

/**
 * A price of a service event in a general price list (row of GENERALSERVICEEVENTPRICE, a child of
 * the price list): the charge for an increase (type 1) or a decrease (type 2) of the circulating
 * inventory. A customer gets it through a price list of price type 16 with its priority; the end
 * date, where a query gives it, is the end of that list for the customer.
 */
public class GeneralServiceEventPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0, which is neither an increase (1) nor a decrease (2). Unlike the
	 * customer-specific price, there is no customer field.
	 */
	private int type;
	private transient Date endDate;

	public GeneralServiceEventPrice() {
		this(-1L);
	}

	public GeneralServiceEventPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		type = 0;
		endDate = null;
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
		return "GeneralServiceEventPrice " + getID() + " (type " + type + ", " + getPrice() + " from " + getStartDate() + ")";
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
