package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * The cash delay charge of a customer: the charge per invoice for paying in cash later than agreed,
 * valid from its start date until the next charge starts.
 */
public class CustomerCashDelayCharge extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Date startDate;

	private double price;

	public CustomerCashDelayCharge() {
		super();
		fillDefaultValues();
	}

	/**
	 * ID is the charge's own ID, not the customer's; the customer is set through setCustomer.
	 */
	public CustomerCashDelayCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// customer and startDate stay null until set.
		customer = null;
		startDate = null;
		price = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	@Override
	public String toString() {
		// An unset startDate prints as "null".
		return "cash delay charge from " + startDate + ": " + price;
	}
}
