/*
 * Holds a default price for the wearers of one wearer function, valid from its start date. Both
 * constructors reset the fields through fillDefaultValues, so a new object has no function, no
 * start date and a price of 0.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The default price for the wearers of a function, valid from its start date on; it belongs to
 * the wearer function.
 */
public class DefaultWearerPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private WearerFunction wearerFunction;

	private Date startDate;

	private double price;

	public DefaultWearerPrice() {
		super();
		fillDefaultValues();
	}

	public DefaultWearerPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearerFunction = null;
		startDate = null;
		price = 0;
	}

	public WearerFunction getWearerFunction() {
		return wearerFunction;
	}

	public void setWearerFunction(WearerFunction wearerFunction) {
		this.wearerFunction = wearerFunction;
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * setStartDate, getPrice and setPrice override IPOPrice, so code that works through that
	 * interface can set the date and read or change the price.
	 */
	@Override
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public double getPrice() {
		return price;
	}

	@Override
	public void setPrice(double price) {
		this.price = price;
	}
}
