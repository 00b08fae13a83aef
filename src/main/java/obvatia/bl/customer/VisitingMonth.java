package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A month (1 to 12) in which a customer is visited (row of VISITINGMONTH, a child of the
 * customer, keyed by customer and month).
 */
public class VisitingMonth extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;
	private int month;

	public VisitingMonth() {
		this(-1L);
	}

	public VisitingMonth(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		// 0 stands for no month yet; a stored row holds 1 to 12.
		month = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	@Override
	public String toString() {
		// A missing customer shows as -1.
		return "customer " + (customer != null ? customer.getID() : -1) + ", month " + month;
	}
}
