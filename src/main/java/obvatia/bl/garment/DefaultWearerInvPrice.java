package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The default price of an item of the standard inventory of the wearers, valid from its start
 * date on; it belongs to the standard inventory item.
 */
public class DefaultWearerInvPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private StandardInventory standardInventory;

	private Date startDate;

	private double price;

	public DefaultWearerInvPrice() {
		super();
		fillDefaultValues();
	}

	public DefaultWearerInvPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		standardInventory = null;
		startDate = null;
		// Price 0 and no start date until set.
		price = 0;
	}

	public StandardInventory getStandardInventory() {
		return standardInventory;
	}

	public void setStandardInventory(StandardInventory standardInventory) {
		this.standardInventory = standardInventory;
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Start date and price are set through IPOPrice, so code that handles prices in general can
	 * fill this object.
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
