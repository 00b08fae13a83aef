package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The fixed number of wearers billed for a product of a customer (PLPC) from a start date on,
 * whatever the number of wearers that actually have it (row of PLPCFIXEDWEARERS).
 */
public class PlpcFixedWearers extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long productListPerCustomerID;
	/**
	 * The fixed count applies from this date on. It is null until set, and toString then prints
	 * "null".
	 */
	private Date startDate;
	/**
	 * The number billed, not the wearers that actually have the product. 0 by default.
	 */
	private int noOfWearers;

	public PlpcFixedWearers() {
		this(-1L);
	}

	public PlpcFixedWearers(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerCustomerID = -1;
		startDate = null;
		noOfWearers = 0;
	}

	public long getProductListPerCustomerID() {
		return productListPerCustomerID;
	}

	public void setProductListPerCustomerID(long productListPerCustomerID) {
		this.productListPerCustomerID = productListPerCustomerID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public int getNoOfWearers() {
		return noOfWearers;
	}

	public void setNoOfWearers(int noOfWearers) {
		this.noOfWearers = noOfWearers;
	}

	@Override
	public String toString() {
		return "fixed wearers of PLPC " + productListPerCustomerID + " from " + startDate + ": " + noOfWearers;
	}
}
