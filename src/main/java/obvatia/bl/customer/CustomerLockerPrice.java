package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * A price of the lockers of a customer, of price type 1 (rent) or 2 (service), valid from its
 * start date until the next one of the type starts.
 */
public class CustomerLockerPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private int pricetype;

	private double price;

	/**
	 * A price holds until the next one of the same type starts, so rent and service start dates
	 * are compared apart.
	 */
	private Date startDate;

	public CustomerLockerPrice() {
		this(-1L);
	}

	public CustomerLockerPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		// A new price starts as rent (type 1), so set type 2 for a service price. Other types are
		// not refused.
		pricetype = 1;
		price = 0;
		startDate = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getPricetype() {
		return pricetype;
	}

	public void setPricetype(int pricetype) {
		this.pricetype = pricetype;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
}
