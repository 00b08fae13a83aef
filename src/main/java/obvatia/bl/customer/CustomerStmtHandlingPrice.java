package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * The statement handling price of a customer (a debtor), charged for each statement sent, valid
 * from its start date until the next price starts. Without one the price of the plant applies.
 */
public class CustomerStmtHandlingPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Date startDate;

	private double price;

	public CustomerStmtHandlingPrice() {
		super();
		fillDefaultValues();
	}

	public CustomerStmtHandlingPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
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
		// With prices from the 1st and from the 15th, a statement on the 10th takes the first
		// price.
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		// The price is per statement: three statements at 2.50 give 7.50.
		this.price = price;
	}

	@Override
	public String toString() {
		return "statement handling price from " + startDate + ": " + price;
	}
}
